package calculator.loan.credit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import calculator.loan.credit.adapter.MyAdapter;
import calculator.loan.credit.object.Loan;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the amortization table for a loan of C_P at periodic rate TEM over P_M months; all three
 * come from the launching intent's extras.
 */
public class TablaActivity extends AppCompatActivity{
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<Loan> loanList = new ArrayList<>();

    /**
     * Overwritten with the remaining balance on every row, so after prepareLoanData it no longer
     * holds the amount lent.
     */
    Double C_P; //Cantidad prestada
    Double TEM; //Indice
    Double P_M; //Periodio de meses

    int tipoAds=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla);

        //Toolbar / ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.titulo_tabla)); //Título para tabla
        actionBar.setDisplayHomeAsUpEnabled(true); //Usar flecha hacia atrás

        //Obtiene el recycler_view de activity_tabla.xml
        mRecyclerView = findViewById(R.id.my_recycler_view);

        //Inicializa las variables
        Bundle datos = this.getIntent().getExtras();
        C_P = datos.getDouble("C_P");
        TEM = datos.getDouble("TEM");
        P_M = datos.getDouble("P_M");
        // A missing key reads 0 and gives personalized ads; any value other than 0 or 1 loads no
        // ad.
        tipoAds = datos.getInt("keyAds");
        if (tipoAds == 0) {
            showPersonalizedAds(); //Muestra anuncios personalizados
        } else if (tipoAds == 1) {
            showNonPersonalizedAds(); //Muestra anuncios NO personalizados
        }

        //Añade un LinearLayoutManager al RecyclerView
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //Usa un adaptador específico
        mAdapter = new MyAdapter(loanList);
        // The adapter keeps loanList by reference, so rows added later show after
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter);

        //Prepara los datos para el recycler_view
        prepareLoanData();
    }

    private void prepareLoanData() {
        //Variables principales
        Double I;
        Double A;
        Double S;

        //Otras variables
        NumberFormat formatoEN = NumberFormat.getInstance(Locale.ENGLISH);

        //Obtiene el índice del signo
        SharedPreferences elpreferences = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE); //Obtiene las preferencias
        // Must be a valid index into R.array.signos, or building the row strings throws.
        int indice_Signo = elpreferences.getInt("signo", 0); //índice del signo

        //Arreglo de signos
        Resources signosResources = this.getResources(); //Obtiene el arreglo signosResources
        String[] signosArreglo = signosResources.getStringArray(R.array.signos); //Se convierte signosResources en arreglo signosArreglo

        /*Calcula la cuota*/
        Double numerador = TEM * Math.pow((TEM + 1), P_M); //formula para calcular la cuota
        Double denominador = Math.pow((TEM + 1), P_M) - 1;
        // A rate of 0 makes both terms 0, so the amount is then split evenly over the months.
        Double cuota_formula = TEM == 0 ? C_P / P_M : C_P * (numerador / denominador);

        // Runs floor(P_M) times, while the formula uses P_M as given, so a fractional term does
        // not end at zero balance.
        for (int i = 1; i <= P_M; i++) {
            //Bucle de formulas

            //Calcula cada dato de la tabla
            I = C_P * TEM;
            A = cuota_formula - I;
            S = C_P - (cuota_formula - I);
            // Carries the balance to the next row; the last one is near zero but may show rounding
            // residue.
            C_P = S;

            String indice = Integer.toString(i);
            // English format: comma grouping, dot decimal, up to three fraction digits, e.g.
            // 1234.5678 gives "1,234.568".
            String interes = signosArreglo[indice_Signo] + " " + formatoEN.format(I);
            String capital = signosArreglo[indice_Signo] + " " + formatoEN.format(A);
            String saldo = signosArreglo[indice_Signo] + " " + formatoEN.format(S);
            // Equals cuota_formula, the same for every row.
            String cuota = signosArreglo[indice_Signo] + " " + formatoEN.format(I + A);

            //Crea un objeto de la clase Loan
            Loan loan = new Loan(indice, interes, capital, saldo, cuota);

            //Adiciona el objeto loan al arreglo
            loanList.add(loan);
        }

        //Notifica que se ha cambiado la lista de datos
        mAdapter.notifyDataSetChanged();
    }

    //Anuncios personalizados
    private void showPersonalizedAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //Anuncios No personalizados
    private void showNonPersonalizedAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
    }

    //Para anuncios NO personalizados
    public Bundle getNonPersonalizedAdsBundle(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    //Botón de ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idmenu =  item.getItemId();
        // The up arrow acts as back, returning to whatever screen opened this one.
        if (idmenu == android.R.id.home){ //Si se selecciona ActionBar flecha hacia atrás
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
}
