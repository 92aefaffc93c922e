/*
 * Shows a loan as a two-slice pie chart of principal against total interest, using amounts taken
 * from the launching intent's extras. onCreate reads the borrowed amount, total interest and
 * months, and adds the first two to get the total to pay. It loads a banner ad of the kind named
 * by the keyAds flag, then builds three center texts that all use the currency sign stored in
 * shared preferences. Slice sizes are percentages of the total, and a selection listener switches
 * the center text and its color between the total, interest and principal texts held in texCenter.
 */
package calculator.loan.credit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GraficoActivity extends AppCompatActivity {

    /**
     * Screen density factor read from the resources' display metrics; it only picks the center
     * text size below.
     */
    float densidad = 0;
    PieChart pieChart;
    /**
     * cantidadTotal is the borrowed amount plus total interest, so it stands for 100 % of the
     * chart.
     */
    double cantidadPrestada, iT, cantidadTotal;
    int periodoMeses;
    DisplayMetrics displaymetrics;
    /**
     * Index 0 holds the total to pay, shown when nothing is selected; index 1 holds the interest
     * text and index 2 the principal text, both chosen by the selection listener.
     */
    String[] texCenter;
    /**
     * 0 requests personalized ads and 1 non-personalized ads; any other value loads no ad at all.
     */
    int tipoAds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafico);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.titulo_grafico));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getDouble returns 0.0 for a missing key, so an absent amount or interest becomes
        // zero.
        cantidadPrestada = bundle.getDouble("C_P");
        iT = bundle.getDouble("IT");
        // P_M is read with getDouble because MainActivity sends the months as a Double; the cast
        // then truncates to whole months, e.g. 12.7 becomes 12.
        periodoMeses = (int) bundle.getDouble("P_M");
        cantidadTotal = cantidadPrestada + iT;
        // A missing keyAds reads as 0, which selects personalized ads.
        tipoAds = bundle.getInt("keyAds");

        // Confiugurar Admob Ads
        if(tipoAds == 0)
            showPersonalizedAds();
        else if(tipoAds == 1)
            showNonPersonalizedAds();

        pieChart = findViewById(R.id.pie_chart);
        pieChart.setDrawEntryLabels(false);

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        densidad = displayMetrics.density;


        SharedPreferences sp = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Index of the currency sign saved by SettingsActivity, or 0 if none was saved; it indexes
        // the same signos array that SettingsActivity lists.
        int signo = sp.getInt("signo", 0);
        String[] signos = getResources().getStringArray(R.array.signos);

        // Formato numérico en inglés
        NumberFormat formater = NumberFormat.getInstance(Locale.ENGLISH);

        Legend legend = pieChart.getLegend();
        legend.setXEntrySpace(15);
        legend.setTextSize(20);

        // The chart turns each value into its share of the sum; the entries below already add up
        // to 100, so the numbers shown equal the entry values.
        pieChart.setUsePercentValues(true);

        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5, 5, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.09f);



        // Textos del centro: total, interés y capital
        texCenter = new String[]{signos[signo] + " " + formater.format(cantidadTotal) + "\n"+
                                    getString(R.string.total_a_paagar) + "\n"
                                    + getString(R.string.en) + " "
                                    + Integer.toString(periodoMeses) + " "
                                    + getString(R.string.palabra_meses),

                                signos[signo] + " " + formater.format(iT) + "\n"
                                    + getString(R.string.de_interes_en) + " "
                                    + Integer.toString(periodoMeses) + " "
                                    + getString(R.string.palabra_meses),

                                signos[signo] + " " + formater.format(cantidadPrestada) + "\n"
                                        + getString(R.string.de_capital_en) + " "
                                        + Integer.toString(periodoMeses) + " "
                                        + getString(R.string.palabra_meses)};


        pieChart.setDrawHoleEnabled(true);
        // The chart starts on the total text in the title color, and onNothingSelected restores
        // exactly this state.
        pieChart.setCenterText(texCenter[0]);
        pieChart.setCenterTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_titles));
        pieChart.setHoleRadius(50f);
        // The hole covers 50 % of the radius and the translucent ring reaches 55 %, leaving a thin
        // band between them.
        pieChart.setTransparentCircleRadius(55f);
        // This size is replaced by the density check below: a density of exactly 1.0 gives 12, 1.5
        // gives 14, and any other value gives 18.
        pieChart.setCenterTextSize(18f);


        // Tamaño del texto central según la densidad de pantalla
        if(densidad == 1.0f){
            pieChart.setCenterTextSize(12f);
        }
        else if(densidad == 1.5f){
            pieChart.setCenterTextSize(14f);
        }
        else if(densidad == 2.0f){
            pieChart.setCenterTextSize(18f);
        }
        else if(densidad == 3.0f){
            pieChart.setCenterTextSize(18f);
        }
        else if(densidad == 4.0f){
            pieChart.setCenterTextSize(18f);
        }
        else{
            pieChart.setCenterTextSize(18f);
        }



        // Each slice is a percentage of the total; e.g. 10000 borrowed with 661.85 interest gives
        // a total of 10661.85, so about 93.79 and 6.21.
        float pPrestamo = (float)(cantidadPrestada * 100/cantidadTotal);
        float pInteres = (float)(iT * 100/cantidadTotal);

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(pPrestamo, getString(R.string.g_prestamo)));
        entries.add(new PieEntry(pInteres, getString(R.string.g_interes)));

        PieDataSet dataSet = new PieDataSet(entries, "");

        // A selected slice is pushed 10 dp outward from the center.
        dataSet.setSelectionShift(10f);

        // Colors are applied by entry index, so the first goes to principal and the second to
        // interest, matching the center text colors set in the listener.
        final int [] MY_COLORS = {R.color.bt_color, R.color.color_cifra};


        // This overload treats the ints as color resource ids and resolves them through the
        // context.
        dataSet.setColors(MY_COLORS, getApplicationContext());


        // Al seleccionar una porción se muestra su texto en el centro del gráfico
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;
                PieEntry label = (PieEntry) e;
                // Slices are told apart only by their label strings, so these must stay the same
                // strings given to the entries above.
                if(getString(R.string.g_interes).equals(label.getLabel())){

                    pieChart.setCenterText(texCenter[1]);
                    pieChart.setCenterTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_cifra));
                }

                else if(getString(R.string.g_prestamo).equals(label.getLabel())){
                    pieChart.setCenterText(texCenter[2]);
                    pieChart.setCenterTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bt_color));
                }
            }

            @Override
            public void onNothingSelected() {
                // Runs when the highlight is cleared and brings back the total text with the title
                // color.
                pieChart.setCenterText(texCenter[0]);
                pieChart.setCenterTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_titles));
            }
        });


        PieData data = new PieData(dataSet);
        data.setValueTextSize(25f);
        // Percentage labels drawn on the slices use size 25 and yellow text.
        data.setValueTextColor(Color.YELLOW);

        pieChart.setData(data);


    }

    // Mostrar los anuncios personalizados
    private void showPersonalizedAds(){
        // The ads SDK is initialized before a plain request is loaded into the layout's banner
        // view.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    // Mostrar los anuncios no personalizados
    private void showNonPersonalizedAds(){
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdView mAdView = findViewById(R.id.adView);
        // The request carries the npa extra through the AdMob adapter; without it the request is
        // the same as the personalized one.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
    }

    // Esto es un bundle que mandara un flag a Admob para que este muestre anuncios no personalizados
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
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

        // Items other than Home/Up fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
