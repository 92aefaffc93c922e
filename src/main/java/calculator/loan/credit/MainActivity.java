/*
 * Main loan calculator screen: it turns an amount, an annual rate in percent and a number of
 * months into a monthly payment, total interest and total repayment each time an input changes.
 * Every text watcher ends in one of the actualizar overloads. These clear the results and hide the
 * two buttons while any input is empty, and otherwise call realizarOperaciones. That method stores
 * the parsed inputs and the computed interest in fields, and the button listeners later pass those
 * fields as extras to TablaActivity and GraficoActivity. Ad consent is checked from onCreate, and
 * the chosen ad kind is recorded in tipoAds and forwarded the same way.
 */
package calculator.loan.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Amount, annual rate and months inputs; the amount field is the only one rewritten with
     * thousands separators.
     */
    EditText cPrestada, tInteres, pMeses;
    TextView cuotaM, interesT, reembolsoT, signo1, signo2,
                signo3, signo4;
    NumberFormat nf;
    Button bt_tabla, bt_grafico;
    /**
     * Results of the last successful calculation and null before the first one; TEA is the annual
     * rate in percent and TEM the monthly rate as a fraction.
     */
    Double cantidadPrestada, periodoMeses, interes, TEA, TEM;
    ConsentForm form;
    /**
     * Set by the show*Ads methods, 0 for personalized and 1 for non-personalized, and sent to the
     * other screens as keyAds; it stays 0 when no ad method has run.
     */
    int tipoAds = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

       // tipoAds changes only once the consent callback runs, so a screen opened before that
       // receives 0.
       checkForConsent();


        cPrestada = findViewById(R.id.et_prestamo);
        tInteres = findViewById(R.id.et_tasa);
        pMeses = findViewById(R.id.et_period);
        cuotaM = findViewById(R.id.tv_cifra_mensual);
        interesT = findViewById(R.id.tv_cifra_interes);
        reembolsoT = findViewById(R.id.tv_cifra_remb_total);
        bt_tabla = findViewById(R.id.bt_tb);
        bt_grafico = findViewById(R.id.bt_gr);
        signo1 = findViewById(R.id.tv_sg_prest);
        signo2 = findViewById(R.id.tv_sg_pm);
        signo3 = findViewById(R.id.tv_sg_it);
        signo4 = findViewById(R.id.tv_sg_rt);
        // Needs the four sign views found above, and runs again in onResume so a currency picked
        // in SettingsActivity shows on return.
        grabarSignoDivisa();

        // ******Formato numérico en inglés**********
        nf = NumberFormat.getInstance(Locale.ENGLISH);

        // Runs once on the initial field contents so the buttons start hidden and the results
        // blank when fields are empty; nf must already be set because realizarOperaciones formats
        // with it.
        actualizar();

        // The two branches below differ only in stripping commas first: each recalculates, then
        // rewrites text that has no decimal point in grouped form.
        cPrestada.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Se quita el listener mientras se reescribe el texto con separadores de miles
                cPrestada.removeTextChangedListener(this);

                String value = s.toString();

                if(!(value.contains(","))){
                    // Passes the typed text directly, so the results match the field before it is
                    // reformatted.
                    actualizar(value);
                    // Text with a decimal point stays as typed, so "12." or "12.50" can go on.
                    if (!TextUtils.isEmpty(cPrestada.getText().toString()) && !value.contains(".")) {
                        Double doubleCPrestada = Double.parseDouble(value);
                        // Formatting the parsed double rewrites what was typed, e.g. "1234"
                        // becomes "1,234".
                        String formated = nf.format(doubleCPrestada);
                        cPrestada.setText(formated);
                        // The cursor is moved to the end of the rewritten text, where the next
                        // digit is typed.
                        cPrestada.setSelection(cPrestada.getText().length());
                    }

                    // The listener must be added back on every path, or further typing in the
                    // amount field would stop updating the results.
                    cPrestada.addTextChangedListener(this);
                }
                else if(value.contains(",")){

                    // e.g. typing a 5 after "1,234" gives "1,2345", which becomes "12345" for the
                    // calculation and is then shown as "12,345".
                    value = value.replaceAll(",", "");
                    actualizar(value);
                    if (!TextUtils.isEmpty(cPrestada.getText().toString()) && !value.contains(".")) {
                        Double doubleCPrestada = Double.parseDouble(value);
                        String formated = nf.format(doubleCPrestada);
                        cPrestada.setText(formated);
                        cPrestada.setSelection(cPrestada.getText().length());
                    }
                    cPrestada.addTextChangedListener(this);

                }

            }

        });// Fin an af cprest text watcher


        // ******Controlar los cambios de Interes o TEA*********
        tInteres.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes from all three fields; actualizar strips the commas from the amount
                // field itself.
                actualizar();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // ******Controlar los cambios de los Meses******
        pMeses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same path as the rate field: a change in the months triggers a full
                // recalculation.
                actualizar();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Brings the toolbar's drawer icon in line with whether the drawer is open or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bt_tabla.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Sends the unrounded amount, the monthly rate as a fraction and the months from
                // the last successful calculation.
                Intent tablaA = new Intent(getApplicationContext(), TablaActivity.class);
                tablaA.putExtra("C_P", cantidadPrestada);
                tablaA.putExtra("TEM", TEM);
                tablaA.putExtra("P_M", periodoMeses);
                tablaA.putExtra("keyAds", tipoAds);
                startActivity(tablaA);

            }
        });


        bt_grafico.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Intent graficoA = new Intent(getApplicationContext(), GraficoActivity.class);
                graficoA.putExtra("C_P", cantidadPrestada);
                // IT is the unrounded total interest; GraficoActivity adds it to C_P to get the
                // chart total.
                graficoA.putExtra("IT", interes);
                graficoA.putExtra("P_M", periodoMeses);
                graficoA.putExtra("keyAds", tipoAds);
                startActivity(graficoA);

            }
        });

    }     // Cierra el método onCreate

    // Consent Advertising
    private void checkForConsent(){

        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        // PERSONALIZED and NON_PERSONALIZED load ads directly; UNKNOWN shows the consent form only
        // when the request comes from the EEA or an unknown location, and otherwise loads
        // personalized ads. If the update fails, no ad is loaded.
        ConsentInformation.getInstance(getApplicationContext()).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                switch (consentStatus){
                    case PERSONALIZED:
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
                            requestConsent();
                        else
                            showPersonalizedAds();
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    private void requestConsent(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both personalized and non-personalized ads; once it closes, an UNKNOWN
        // answer falls back to non-personalized ads, and a preference for ad-free loads nothing.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if(!userPrefersAdFree)
                        switch(consentStatus){
                            case PERSONALIZED: showPersonalizedAds();
                            break;
                            case NON_PERSONALIZED: showNonPersonalizedAds();
                            break;
                            case UNKNOWN: showNonPersonalizedAds();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading finishes in onConsentFormLoaded, which calls showForm, so the form is shown only
        // after it has loaded.
        form.load();
    }

    // Mostrar el formulario
    private void showForm(){
        // form is null until requestConsent builds it.
        if(form != null)
            form.show();
    }




    // Método para mostrar el formato de la divisa seleccionada por el usuario
    public void grabarSignoDivisa(){
        SharedPreferences sp = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // The stored index selects one entry of R.array.signos for all four labels, so it must lie
        // within that array.
        int signo = sp.getInt("signo", 0);

        String[] signos = getResources().getStringArray(R.array.signos);

        signo1.setText(signos[signo]);
        signo2.setText(signos[signo]);
        signo3.setText(signos[signo]);
        signo4.setText(signos[signo]);




    };

    // *********  Actualizar (con los valores de las cajas de texto) *******
    private void actualizar(){
        // Reads the amount from its field, so this overload fits the rate and months watchers,
        // which do not have the amount text at hand.
        if(TextUtils.isEmpty(cPrestada.getText().toString()) ||
                TextUtils.isEmpty(tInteres.getText().toString()) ||
                TextUtils.isEmpty(pMeses.getText().toString())){
            limpiarRespuestas();
            ocultarBotones();

        } else{
            mostrarBotones();
            String cValue = quitarComas(cPrestada.getText().toString());
            realizarOperaciones(cValue);

        }

    }

    // *********  Actualizar (con valor en el parametro ingresado por el usuario) *******
    private void actualizar(String value){
        // Takes amount text that the watcher has already stripped of commas, instead of reading
        // the field again.
        if(TextUtils.isEmpty(value) ||
                TextUtils.isEmpty(tInteres.getText().toString()) ||
                TextUtils.isEmpty(pMeses.getText().toString())){
            limpiarRespuestas();
            ocultarBotones();

        } else{
            mostrarBotones();
            realizarOperaciones(value);

        }

    }

    // *******Quitar comas por antemano antes de realizar los cálculos***********
    private String quitarComas(String values){
        // e.g. "12,345.5" becomes "12345.5"; text without commas comes back unchanged.
        if(values.contains(",")){
            values = values.replaceAll(",", "");
            return values;
        } else {
            return values;
        }
    }

    // Realizar operaciones
    private void realizarOperaciones(String cValue){


        // cValue must already be free of commas. A field holding only "." is not a number yet,
        // so it counts as empty.
        try {
            cantidadPrestada = Double.parseDouble(cValue);
            periodoMeses = Double.parseDouble(pMeses.getText().toString());
            TEA = Double.parseDouble(tInteres.getText().toString());
        } catch (NumberFormatException e) {
            // Covers text such as "." alone; the method returns before TEM and interes are
            // recomputed.
            limpiarRespuestas();
            ocultarBotones();
            return;
        }
        // The annual percent is divided by 12 months and by 100, so 12 becomes 0.01.
        TEM = TEA/1200;
        // Annuity formula: cuota = P·r(1+r)^n / ((1+r)^n − 1). For P = 10000, 12 % and n = 12:
        // (1.01)^12 ≈ 1.126825, so numerador ≈ 0.0112683 and denominador ≈ 0.126825.
        Double numerador = Math.pow(TEM + 1, periodoMeses) * TEM;
        Double denominador = Math.pow(TEM + 1, periodoMeses) - 1;
        // With the numbers above, cuota ≈ 888.49. A rate of 0 makes both terms 0, so the amount is
        // then split evenly over the months.
        Double cuota = TEM == 0 ? cantidadPrestada / periodoMeses : cantidadPrestada * (numerador/denominador);
        // Total interest is every payment minus the principal: 888.4879 × 12 − 10000 ≈ 661.85.
        interes = cuota * periodoMeses - cantidadPrestada;
        // Always equals cuota × months, e.g. 10661.85 in the example above.
        Double reembolso = cantidadPrestada + interes;


        // Redondear a dos decimales
        Double cuotaRedondeada = Math.round(cuota * 100) / 100.0;

        // Rounding half up to cents turns 888.4879 into 888.49; nf then adds separators, so a
        // total of 10661.85 shows as "10,661.85".
        String cuota_s = nf.format(cuotaRedondeada);
        cuotaM.setText(cuota_s);

        // Redondear a dos decimales
        Double interesRedondeado = Math.round(interes * 100) / 100.0;

        String interes_s = nf.format(interesRedondeado);
        interesT.setText(interes_s);


        // Redondear a dos decimales
        Double reembolsoRedondeado = Math.round(reembolso * 100) / 100.0;

        String reembolso_s = nf.format(reembolsoRedondeado);
        reembolsoT.setText(reembolso_s);


    }

    // *******Limpiar todas las etiquetas con valores cuando el usuario empieza a modificar el caso**********
    private void limpiarRespuestas(){
        cuotaM.setText("");
        interesT.setText("");
        reembolsoT.setText("");
    }

    // *********** Ocultar los botones cuando nadie ha ingresado todavia los datos ************
    private void ocultarBotones(){
        // INVISIBLE rather than GONE, so the buttons keep their space and the layout does not
        // shift.
        bt_tabla.setVisibility(View.INVISIBLE); // ocultar
        bt_grafico.setVisibility(View.INVISIBLE); // ocultar
    }

    // *********** mostrar los botones cuando el usuario si ha ingresado los datos ************
    private void mostrarBotones(){
        bt_tabla.setVisibility(View.VISIBLE); // mostrar
        bt_grafico.setVisibility(View.VISIBLE); // mostrar
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        int id = item.getItemId();

        if(id == R.id.nav_settings) {
            Intent setingsA = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(setingsA);

        } else if(id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.titulo_extra_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.titulo_extra_text));

            // A chooser lets the user pick the app that receives the share text.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.titulo_chooser)));

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The drawer closes after every item, including ones with no action, and returning true
        // marks the item as handled.
        return true;
    }

    // Mostrar los anuncios personalizados
    private void showPersonalizedAds(){
        // This value is what the two buttons forward to the other screens as keyAds.
        tipoAds = 0;
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                               .build();
        mAdView.loadAd(adRequest);
    }

    // Mostrar los anuncios no personalizados
    private void showNonPersonalizedAds(){
        tipoAds = 1;
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
    }

    // Esto es un bundle que mandara un flag a Admob para que este muestre anuncios no personalizados
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // The AdMob adapter reads npa set to "1" as a request for non-personalized ads.
        extras.putString("npa", "1");

        return extras;
    }

    @Override
    protected void onResume(){
        super.onResume();
        grabarSignoDivisa();
    }
}
