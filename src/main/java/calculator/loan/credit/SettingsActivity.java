/*
 * Lists the available currencies and stores the one tapped as the app's currency sign. Rows are
 * built from two parallel string arrays, symbols and their names, and shown through a RecyclerView
 * adapter. A tap saves the row's position under "signo" in the MisPreferencias preferences and
 * closes the screen. MainActivity and GraficoActivity use that index to pick from the same symbols
 * array, so row order must follow the array order.
 */
package calculator.loan.credit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import calculator.loan.credit.adapter.DivisaAdapter;
import calculator.loan.credit.object.Divisa;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    private DivisaAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Shared with the adapter, which is created while the list is still empty; prepareDivisaData
     * fills it afterwards.
     */
    private List<Divisa> divisaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.titulo_settings));
        actionBar.setDisplayHomeAsUpEnabled(true);


        mRecyclerView = findViewById(R.id.my_recycler_view);

        mLayoutManager = new LinearLayoutManager(this);

        // Row changes do not resize the list itself, which lets the RecyclerView skip relayout of
        // its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new DivisaAdapter(divisaList);

        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtemos la posición absoluta del elemento (de esta posición dependera el signo seleccionado)
                int item = mRecyclerView.getChildAdapterPosition(v);
                // obtenemos el SharePreference
                SharedPreferences sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                // guardamos el item seleccionado
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("signo", item);
                // commit writes synchronously, so the new index is stored before finish() returns
                // to MainActivity, whose onResume reads it.
                editor.commit();

                finish();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        prepareDivisaData();




    }

    private void prepareDivisaData(){
        String[] signos = getResources().getStringArray(R.array.signos);
        String[] text_signos = getResources().getStringArray(R.array.text_signos);


        // Runs over signos.length, so text_signos needs at least as many entries.
        for(int i=0; i<signos.length; i++){
            Divisa divisa = new Divisa(text_signos[i], signos[i]);
            divisaList.add(divisa);
        }

        // Tells the adapter about the rows added after it was attached.
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // El botón Home/Up vuelve a la pantalla anterior
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
 }
