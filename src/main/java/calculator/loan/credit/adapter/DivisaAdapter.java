/*
 * Feeds a RecyclerView of currencies. The constructor takes the list, and setOnClickListener has
 * to be called before rows are created, because onCreateViewHolder attaches the listener once to
 * each new row. onBindViewHolder then only copies a Divisa's text and sign into the two TextViews
 * that the ViewHolder found once.
 */
package calculator.loan.credit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calculator.loan.credit.R;
import calculator.loan.credit.object.Divisa;

import java.util.List;

/**
 * Binds each Divisa to one divisa_row_view row; a tap on a row is handed to the listener with the
 * row's view. The list is shared with the caller, not copied.
 */
public class DivisaAdapter extends RecyclerView.Adapter<DivisaAdapter.ViewHolder> {
    private List<Divisa> divisaList;
    private View.OnClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder, so binding a recycled row does not search its
         * view tree again.
         */
        public TextView tvTextDivisa, tvSignoDivisa;

        public ViewHolder(View v) {
            super(v);
            tvTextDivisa=v.findViewById(R.id.tv_text_divisa);
            tvSignoDivisa=v.findViewById(R.id.tv_signo_divisa);
        }
    }

    public DivisaAdapter(List<Divisa> divisaList) {
        this.divisaList=divisaList;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener=listener;
    }

    @Override
    public DivisaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.divisa_row_view, parent, false);
        // A recycled row never passes through here again, so rows created before
        // setOnClickListener keep whatever listener they had, possibly none.
        v.setOnClickListener(listener);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DivisaAdapter.ViewHolder holder,
                                 int position) {
        Divisa divisa=divisaList.get(position);
        holder.tvTextDivisa.setText(divisa.getTextDivisa());
        holder.tvSignoDivisa.setText(divisa.getSignoDivisa());
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so a caller's change to the list shows
        // only once the adapter is notified of it.
        return divisaList.size();
    }
}
