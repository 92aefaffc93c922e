/*
 * Feeds a list of Loan rows to a RecyclerView: each row view is inflated from my_row_view, its
 * five TextViews are looked up once in the ViewHolder, and on each bind they are filled with the
 * already formatted strings of the Loan at that position. The adapter keeps the very list it was
 * given rather than a copy, so items added to that list later show up once the adapter is
 * notified.
 */
package calculator.loan.credit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calculator.loan.credit.R;
import calculator.loan.credit.object.Loan;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private List<Loan> loanList;

    /**
     * Caches the five TextViews when a row is first inflated, so rebinding a recycled row does no
     * view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndice, tvInteres,tvCapital,tvSaldo,tvCuota;

        public ViewHolder(View v) {
            super(v);
            tvIndice=v.findViewById(R.id.tv_indice);
            tvInteres=v.findViewById(R.id.tv_interes);
            tvCapital=v.findViewById(R.id.tv_capital);
            tvSaldo=v.findViewById(R.id.tv_saldo);
            tvCuota=v.findViewById(R.id.tv_cuota);
        }
    }

    public MyAdapter(List<Loan> loansList) {
        this.loanList=loansList;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; passing the
     * parent still gives the row its layout params.
     */
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_row_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder,
                                       int position) {
        Loan loan=loanList.get(position);
        holder.tvIndice.setText(loan.getIndice());
        holder.tvInteres.setText(loan.getInteres());
        holder.tvCapital.setText(loan.getCapital());
        holder.tvSaldo.setText(loan.getSaldo());
        holder.tvCuota.setText(loan.getCuota());
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so rows appear only after items are
        // added to it and the adapter is notified.
        return loanList.size();
    }
}
