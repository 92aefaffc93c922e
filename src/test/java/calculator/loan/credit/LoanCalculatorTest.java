/*
 * Runs the whole app in Robolectric and asserts on what a user would see: the live calculation on
 * the main screen, the table, the pie chart, the currency setting, the drawer with its share
 * action and the ad consent dialog. Most tests type 10000 at 12 over 12 months, or a rate of 0.
 * They then reach the next screen by capturing the intent that a click started and building that
 * activity from it, so extras such as keyAds arrive as they would in the app. The main looper is
 * idled after each start, because work that the screens post while starting runs only when it is
 * idled.
 */
package calculator.loan.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import com.github.mikephil.charting.charts.PieChart;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's screens, each started as its users start it: from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each setText fires the screen's text watchers, so the results are recomputed after every
     * field and the asserts see the state left by the last one.
     */
    private static void type(Activity activity, String amount, String rate, String months) {
        ((TextView) activity.findViewById(R.id.et_prestamo)).setText(amount);
        ((TextView) activity.findViewById(R.id.et_tasa)).setText(rate);
        ((TextView) activity.findViewById(R.id.et_period)).setText(months);
    }

    /** Starts the screen that the last click in from asked for, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // This fails, naming the expected class, if the click started some other screen. If
        // nothing was started, next is null and the next call throws a NullPointerException
        // instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps its extras, and setup runs the creation and
        // resume steps as the system would.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types 10000, 12 and 12 on the main screen and follows the button to its screen. */
    private static <T extends Activity> T calculateAndOpen(Activity main, int button, Class<T> screen) {
        type(main, "10000", "12", "12");
        main.findViewById(button).performClick();
        return follow(main, screen);
    }

    /** Lets the drawer's slide run to its end; Robolectric draws no frames that would step it. */
    private static void settle(DrawerLayout drawer) {
        // Moving the clock on lets the drawer's timed steps fall due. computeScroll then moves its
        // drag helper along, and the last idle runs whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The table row at that position, bound as the list would bind it. */
    private static View row(TablaActivity tabla, int position) {
        RecyclerView rows = tabla.findViewById(R.id.my_recycler_view);
        // A fresh holder is bound directly, so a row such as position 11 can be read even if the
        // list has laid out only the rows that fit on screen.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point and time, with no move between, is what the
        // chart reads as a tap on that spot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startShowsEmptyCalculator() throws Exception {
        Activity main = Start.launch().get();

        assertTrue(main instanceof MainActivity);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar must serve as the action bar and carry the navigation icon that the drawer
        // toggle test clicks.
        assertTrue(((MainActivity) main).getSupportActionBar() != null && toolbar.getNavigationIcon() != null);
        for (int id : new int[]{R.id.tv_sg_prest, R.id.tv_sg_pm, R.id.tv_sg_it, R.id.tv_sg_rt}) {
            // Every amount shows "$" while no currency has been chosen.
            assertEquals("$", text(main, id));
        }
        // Joining the five texts checks in one assert that all of them are empty.
        assertEquals("", text(main, R.id.et_prestamo) + text(main, R.id.et_tasa) + text(main, R.id.et_period)
                + text(main, R.id.tv_cifra_mensual) + text(main, R.id.tv_cifra_interes));
        // The table and chart buttons stay hidden until there is a result.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bt_tb).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bt_gr).getVisibility());
    }

    @Test
    public void calculatesOnEveryEditWithThousandsSeparators() throws Exception {
        Activity main = Start.launch().get();
        TextView amount = main.findViewById(R.id.et_prestamo);

        type(main, "1000", "12", "12");
        // Appending "0" to "1,000" gives "1,0000". The screen reads that as 10000 and shows
        // "10,000", so the separator is dropped when the amount is parsed.
        assertEquals("1,000", amount.getText().toString());
        amount.append("0");

        assertEquals("10,000", amount.getText().toString());
        // 12 is a yearly rate, so 1 % a month: 10000 × 0.01 / (1 − 1.01^−12) = 888.488, shown with
        // two decimals. Twelve payments make 10,661.85 in all, of which 661.85 is interest.
        assertEquals("888.49", text(main, R.id.tv_cifra_mensual));
        assertEquals("661.85", text(main, R.id.tv_cifra_interes));
        assertEquals("10,661.85", text(main, R.id.tv_cifra_remb_total));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_tb).getVisibility());

        ((TextView) main.findViewById(R.id.et_period)).setText("");
        // Emptying any one field empties the results and hides the buttons again.
        assertEquals("", text(main, R.id.tv_cifra_mensual) + text(main, R.id.tv_cifra_remb_total));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bt_gr).getVisibility());

        // A lone point is a number not yet typed, and a rate of 0 splits the amount evenly.
        type(main, ".", ".", ".");
        assertEquals("", text(main, R.id.tv_cifra_mensual) + text(main, R.id.tv_cifra_remb_total));
        type(main, "10000", "0", "12");
        // 10000 / 12 = 833.33 a month. With no interest, the annuity formula would be 0 / 0, so a
        // zero rate has to be split evenly instead.
        assertEquals("833.33", text(main, R.id.tv_cifra_mensual));
        assertEquals("0", text(main, R.id.tv_cifra_interes));
        assertEquals("10,000", text(main, R.id.tv_cifra_remb_total));
    }

    @Test
    public void tableHasOneRowAMonthEndingAtZero() throws Exception {
        Activity main = Start.launch().get();
        TablaActivity tabla = calculateAndOpen(main, R.id.bt_tb, TablaActivity.class);

        // One row for each of the 12 months.
        assertEquals(12, ((RecyclerView) tabla.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        View last = row(tabla, 11);
        assertEquals("12", ((TextView) last.findViewById(R.id.tv_indice)).getText().toString());
        // The table shows three decimals: 888.488, where the main screen shows 888.49.
        assertEquals("$ 888.488", ((TextView) last.findViewById(R.id.tv_cuota)).getText().toString());
        String saldo = ((TextView) last.findViewById(R.id.tv_saldo)).getText().toString();
        // substring(2) drops the leading "$ ", and the tolerance allows for what rounding leaves
        // over twelve payments.
        assertEquals(0, Double.parseDouble(saldo.substring(2)), 0.001);

        // The toolbar's up arrow arrives as android.R.id.home and has to finish the table.
        shadowOf(tabla).clickMenuItem(android.R.id.home);
        assertTrue(tabla.isFinishing());

        // The main screen is still alive under the finished table, so it can be typed into again.
        type(main, "10000", "0", "12");
        main.findViewById(R.id.bt_tb).performClick();
        last = row(follow(main, TablaActivity.class), 11);
        // 833.333 = 10000 / 12, and twelve such payments still bring the balance to 0.
        assertEquals("$ 833.333", ((TextView) last.findViewById(R.id.tv_cuota)).getText().toString());
        saldo = ((TextView) last.findViewById(R.id.tv_saldo)).getText().toString();
        assertEquals(0, Double.parseDouble(saldo.substring(2)), 0.001);
    }

    @Test
    public void chartTapsShowTheSliceText() throws Exception {
        Activity main = Start.launch().get();
        GraficoActivity grafico = calculateAndOpen(main, R.id.bt_gr, GraficoActivity.class);
        PieChart pie = grafico.findViewById(R.id.pie_chart);
        // The total is given here with three decimals, and the month count comes from the third
        // field.
        String total = "$ 10,661.855\ntotal to pay\nin 12 months";
        assertEquals(total, pie.getCenterText().toString());

        // r is 80 % of the pie's radius, so each tap lands inside the pie; the chart's size comes
        // from the layout pass that setup ran.
        float cx = pie.getWidth() / 2f, cy = pie.getHeight() / 2f, r = pie.getRadius() * 0.8f;
        // Principal (93.8 %) runs clockwise from the top; interest fills the last 6.2 %.
        tap(pie, cx - r * 0.1f, cy - r);
        assertEquals("$ 661.855\nof interest in 12 months", pie.getCenterText().toString());
        // Straight below the centre is 180°, which falls inside the principal slice.
        tap(pie, cx, cy + r);
        assertEquals("$ 10,000\nof principal in 12 months", pie.getCenterText().toString());
        // Tapping the selected slice again deselects it, and the centre goes back to the total.
        tap(pie, cx, cy + r);
        assertEquals(total, pie.getCenterText().toString());

        shadowOf(grafico).clickMenuItem(android.R.id.home);
        assertTrue(grafico.isFinishing());
    }

    @Test
    public void chosenCurrencyShowsOnEveryScreen() throws Exception {
        ActivityController<? extends Activity> controller = Start.launch();
        Activity main = controller.get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer's menu item is fired directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = follow(main, SettingsActivity.class);

        RecyclerView divisas = settings.findViewById(R.id.my_recycler_view);
        // The list has one row for each entry of the text_signos array.
        assertEquals(main.getResources().getStringArray(R.array.text_signos).length,
                divisas.getAdapter().getItemCount());
        // getChildAt can reach row 1 because setup laid the list out; that row holds the euro.
        assertEquals("€", ((TextView) divisas.getChildAt(1).findViewById(R.id.tv_signo_divisa)).getText());
        divisas.getChildAt(1).performClick();
        // The click stores the row's index, not the sign, under "signo" and closes the settings
        // screen.
        assertEquals(1, settings.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("signo", 0));
        assertTrue(settings.isFinishing());

        // Pausing and resuming makes the main screen read the stored sign again, as coming back
        // from settings would.
        controller.pause().resume();
        assertEquals("€", text(main, R.id.tv_sg_rt));
        View first = row(calculateAndOpen(main, R.id.bt_tb, TablaActivity.class), 0);
        // The first month's interest is 1 % of 10000 = 100, now with the euro sign.
        assertEquals("€ 100", ((TextView) first.findViewById(R.id.tv_interes)).getText().toString());
        PieChart pie = calculateAndOpen(main, R.id.bt_gr, GraficoActivity.class).findViewById(R.id.pie_chart);
        assertTrue(pie.getCenterText().toString().startsWith("€ 10,661.855"));
    }

    @Test
    public void shareOffersAPlainTextChooserAndClosesTheDrawer() throws Exception {
        Activity main = Start.launch().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is open at once and only the closing has
        // to settle.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent it offers in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.titulo_extra_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.titulo_extra_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toggleOpensDrawerAndBackClosesItFirst() throws Exception {
        Activity main = Start.launch().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toggle's button is found by type: every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back only closes the open drawer; the second finishes the screen.
        main.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START) && !main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void consentChoiceSetsTheAdsOfEveryScreen() throws Exception {
        Activity main = Start.launch().get();
        // The consent form is up after the first start, while no choice is stored.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Item 1 is the non-personalised choice: AdMob's "npa" extra set to "1" asks for
        // non-personalised ads.
        shadowOf(form).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        AdRequest request = ((AdView) main.findViewById(R.id.adView)).getAdRequest();
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        TablaActivity tabla = calculateAndOpen(main, R.id.bt_tb, TablaActivity.class);
        // The choice reaches other screens as the keyAds extra, 1 here, and each of them builds
        // its own ad request from it.
        assertEquals(1, tabla.getIntent().getIntExtra("keyAds", -1));
        request = ((AdView) tabla.findViewById(R.id.adView)).getAdRequest();
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The choice is kept: the next start asks no more and loads the same kind.
        Activity again = Start.launch().get();
        // The old dialog is still the latest one, so the second start showed no form.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        request = ((AdView) again.findViewById(R.id.adView)).getAdRequest();
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void personalizedConsentLoadsAdsWithoutExtras() throws Exception {
        Activity main = Start.launch().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Item 0 loads ads with no AdMob extras bundle at all and passes keyAds 0 on to the next
        // screen.
        assertNull(((AdView) main.findViewById(R.id.adView)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        GraficoActivity grafico = calculateAndOpen(main, R.id.bt_gr, GraficoActivity.class);
        assertEquals(0, grafico.getIntent().getIntExtra("keyAds", -1));
        assertNull(((AdView) grafico.findViewById(R.id.adView)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
