/*
 * Drives the alarm list screen of the main activity from end to end. Each test starts a fresh
 * portal, logs a user in, launches MainActivity and waits until every alarm row is laid out. The
 * helpers tap rows with touch events, confirm the latest dialog, press back and wait for snackbar
 * texts, each time idling the main looper until a condition holds. The tests go from the list to
 * an alarm's details and partitions and send arm and disarm commands. They also cover a reload
 * that fails, a lost network with and without the offline parameter, and a session the portal no
 * longer knows.
 */
package org.elviro.rastreamentoveicular.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.grooups.mportal.application.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Collections;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.LoginActivity;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.activity.MainOffilneActivity;
import org.elviro.rastreamentoveicular.adapter.AlarmeListAdapter;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.holder.AlarmesListViewHolder;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentAlarmeListTest {

    /**
     * Set once in setUp and shared by every helper.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        TestSupport.logIn("joao", "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's permission request.
        shadowOf(main).clearNextStartedActivities();
        // Waits for the first load, so each test starts from a list whose rows are all laid out.
        alarmes();
    }

    /** The list on screen, once its rows are laid out. */
    private RecyclerView alarmes() throws InterruptedException {
        // The wait is done only when the number of child views equals the item count and is above
        // zero. This rules out a list that is half laid out, and also an adapter that is still
        // empty.
        TestSupport.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_view_alarmes);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0
                    && list.getChildCount() == list.getAdapter().getItemCount();
        });
        return main.findViewById(R.id.recycler_view_alarmes);
    }

    private static int icon(View row, int id) {
        // Returns the resource id recorded when the row's icon was created.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void noNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on, getActiveNetworkInfo returns null for the rest of the test.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    private void tap(int position) throws InterruptedException {
        RecyclerView list = alarmes();
        // The child index matches the adapter position here only because alarmes waits until every
        // item has a view.
        View row = list.getChildAt(position);
        // The centre of the row in the list's own coordinates, which is what dispatchTouchEvent on
        // the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point forms a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the work the click posted, including fragment transactions, before the
        // caller reads the new screen.
        shadowOf(main.getMainLooper()).idle();
    }

    /** The partitions of the alarm tapped, as shown. */
    private ListView particoes(int alarme) throws InterruptedException {
        tap(alarme);
        // Looked up in the activity, because the tap replaced the list with the details fragment.
        return main.findViewById(R.id.listView_alarme_detalhe_particao);
    }

    private void waitSnackbar(String expected) throws InterruptedException {
        // Waits until the snackbar shows exactly the expected text, then asserts it.
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(main)));
        assertEquals(expected, TestSupport.snackbarText(main));
    }

    /** Confirms the dialog the button opened with its button of the given id. */
    private String confirm(int descId, int buttonId) {
        // This takes the latest dialog in the whole test, so it must be called right after the
        // click that opened the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String desc = ((TextView) dialog.findViewById(descId)).getText().toString();
        // The description is read before the click, because the click can dismiss the dialog.
        dialog.findViewById(buttonId).performClick();
        return desc;
    }

    private void back() throws InterruptedException {
        // Going through the back dispatcher lets the fragment back stack handle the press, and
        // idling lets the pop finish.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheUsersAlarmsWithTheIconOfTheirDisarmedPartitions() throws Exception {
        RecyclerView list = alarmes();

        // The logged-in user has three alarms, in this order.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rua das Flores, 10", text(list.getChildAt(0), R.id.txt_alarme_list_item_endereco));
        assertEquals("501", text(list.getChildAt(0), R.id.txt_alarme_list_item_proprietario));
        // Sala disarmed and Garagem armed; Loja disarmed; Casa armed.
        assertEquals(R.drawable.ic_alarme_amarelo, icon(list.getChildAt(0), R.id.ic_alarme));
        assertEquals(R.drawable.ic_alarme_vermelho, icon(list.getChildAt(1), R.id.ic_alarme));
        assertEquals(R.drawable.ic_alarme_verde, icon(list.getChildAt(2), R.id.ic_alarme));
        // A completed load also reports its success in a snackbar.
        waitSnackbar(main.getString(R.string.snack_upated_list_alarm));

        // A row reused for an alarm with no partitions shows that alarm, red as none is armed.
        AlarmeMobile semParticoes = new AlarmeMobile();
        // The owner column shows the client id as text, so 777 gives "777".
        semParticoes.setId_cliente(777L);
        semParticoes.setEndereco("Rua Nova, 5");
        // An empty, unmanaged RealmList, meaning the alarm has no partitions at all.
        semParticoes.setParticoes(new RealmList<>());
        View row = list.getChildAt(2);
        // A fresh adapter binds into the existing holder of row 2, which showed the green icon, to
        // check that every field is overwritten.
        new AlarmeListAdapter(main, Collections.singletonList(semParticoes)).onBindViewHolder((AlarmesListViewHolder) list.getChildViewHolder(row), 0);
        assertEquals("Rua Nova, 5", text(row, R.id.txt_alarme_list_item_endereco));
        assertEquals("777", text(row, R.id.txt_alarme_list_item_proprietario));
        assertEquals(R.drawable.ic_alarme_vermelho, icon(row, R.id.ic_alarme));
    }

    @Test
    public void anAnswerAfterTheUserLeftANewListShowsOnTheMainScreen() throws Exception {
        // The list the menu opens is gone again before its alarms arrive.
        shadowOf(main).clickMenuItem(R.id.menu_item_alarms);
        // Back is pressed before the list's answer has arrived.
        back();
        // Only the main screen's fragment is left.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // The answer that arrives after the list was left is still reported on the main screen.
        waitSnackbar(main.getString(R.string.snack_upated_list_alarm));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOpensTheDetailsWithTheAlarmRowsPartitionsAndUsersAlsoAfterAFailedReload() throws Exception {
        // A reload (as a swipe does) that fails leaves the rows on screen.
        System.setProperty("portal.url", "http://127.0.0.1:1");
        ((FragmentAlarmeList) main.getSupportFragmentManager().findFragmentById(R.id.container_body)).getAlarmes();
        // Nothing answers on port 1, so the reload fails and shows the error text followed by the
        // code 10.
        waitSnackbar(main.getString(R.string.snack_status_code_10_error) + " 10");
        // The rows loaded in setUp are still there after the failed reload, so row 0 can still be
        // tapped.
        ListView particoes = particoes(0);

        // The details replace the list in the container, while the toolbar keeps the alarms title.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentAlarmeDetalhes);
        assertEquals(main.getString(R.string.menu_item_alarms), text(main, R.id.titleToolbar));
        ListView detalhes = main.findViewById(R.id.listView_alarme_detalhe_detalhe);
        // There are three label and value rows: address, owner and account.
        assertEquals(3, detalhes.getChildCount());
        assertEquals(main.getString(R.string.txt_view_fragment_alarms_address), text(detalhes.getChildAt(0), R.id.txt_detalhe_label));
        assertEquals("Rua das Flores, 10", text(detalhes.getChildAt(0), R.id.txt_detalhe_valor));
        assertEquals(main.getString(R.string.txt_view_fragment_alarms_owner), text(detalhes.getChildAt(1), R.id.txt_detalhe_label));
        assertEquals("501", text(detalhes.getChildAt(1), R.id.txt_detalhe_valor));
        assertEquals(main.getString(R.string.txt_view_fragment_alarms_details_alarm_account), text(detalhes.getChildAt(2), R.id.txt_detalhe_label));
        assertEquals("AL-1001", text(detalhes.getChildAt(2), R.id.txt_detalhe_valor));

        // The first alarm's two partitions show the off icon for disarmed and the on icon for
        // armed.
        assertEquals(2, particoes.getChildCount());
        assertEquals("1", text(particoes.getChildAt(0), R.id.txt_alarme_particao_zona_numero));
        assertEquals("Sala", text(particoes.getChildAt(0), R.id.txt_alarme_particao_zona_nome));
        assertEquals(R.drawable.ic_bloqueado_off, icon(particoes.getChildAt(0), R.id.ic_alarme_status));
        assertEquals("Garagem", text(particoes.getChildAt(1), R.id.txt_alarme_particao_zona_nome));
        assertEquals(R.drawable.ic_bloqueado_on, icon(particoes.getChildAt(1), R.id.ic_alarme_status));
        // On a phone both rows fit, each with its whole name and three whole buttons on screen.
        assertTrue(particoes.getChildAt(1).getBottom() <= particoes.getHeight());
        for (int i = 0; i < 2; i++) {
            View row = particoes.getChildAt(i);
            // A single line means the name and the button captions do not wrap, and the right-edge
            // check shows no button runs past its row.
            assertEquals(1, ((TextView) row.findViewById(R.id.txt_alarme_particao_zona_nome)).getLineCount());
            for (int id : new int[] {R.id.btn_armar, R.id.btn_desarmar, R.id.btn_avancar}) {
                Button button = row.findViewById(id);
                assertEquals(1, button.getLineCount());
                assertTrue(button.getWidth() > 0 && button.getRight() <= row.getWidth());
            }
        }

        // In each user row the label is the user's number and the value is the name.
        ListView usuarios = main.findViewById(R.id.listView_alarme_detalhe_usuario);
        assertEquals(2, usuarios.getChildCount());
        assertEquals("1", text(usuarios.getChildAt(0), R.id.txt_detalhe_label));
        assertEquals("João", text(usuarios.getChildAt(0), R.id.txt_detalhe_valor));
        assertEquals("Maria", text(usuarios.getChildAt(1), R.id.txt_detalhe_valor));
    }

    @Test
    public void armingSendsTheCommandOfThePartitionAndTheSameCommandIsPendingUntilTheAlarmsAreRead() throws Exception {
        // Opens the partitions of the first alarm.
        ListView particoes = particoes(0);

        particoes.getChildAt(0).findViewById(R.id.btn_armar).performClick();
        // The dialog names the partition in quotes after the prompt text.
        assertEquals(main.getString(R.string.dialog_set_alarm_desc) + " \"Sala\"!", confirm(R.id.armar_alarme_desc, R.id.armar_alarme_btn_armar));
        waitSnackbar("Enviado comando para armar o alarme.");

        // The other partition of the same alarm is a command of its own.
        TestSupport.idleUntil(() -> TestSupport.snackbarText(main) == null);
        // The earlier wait for no snackbar ensures the next wait sees a new snackbar, not the one
        // with the same text that was already showing.
        particoes.getChildAt(1).findViewById(R.id.btn_armar).performClick();
        confirm(R.id.armar_alarme_desc, R.id.armar_alarme_btn_armar);
        waitSnackbar("Enviado comando para armar o alarme.");

        // Arming the first partition again, before the alarms are read, runs into the command that
        // is still pending.
        particoes.getChildAt(0).findViewById(R.id.btn_armar).performClick();
        confirm(R.id.armar_alarme_desc, R.id.armar_alarme_btn_armar);
        // The message ends with a space, and it is matched exactly.
        waitSnackbar("Esse comando já existe e ainda está Pendente. Aguarde o envio. ");

        // Back on the list the alarms are read again: every partition of AL-1001 is armed now.
        back();
        // Waits until the reloaded list has laid out all its rows.
        RecyclerView list = alarmes();
        assertEquals(3, list.getAdapter().getItemCount());
        // With both partitions armed, the first alarm turns green, the same icon as the third
        // alarm.
        assertEquals(R.drawable.ic_alarme_verde, icon(list.getChildAt(0), R.id.ic_alarme));
    }

    @Test
    public void disarmingSendsTheCommandAndTheListShowsItOnceRead() throws Exception {
        // Opens the third alarm, whose first partition is the armed one.
        ListView particoes = particoes(2);

        particoes.getChildAt(0).findViewById(R.id.btn_desarmar).performClick();
        assertEquals(main.getString(R.string.dialog_disarm_alarm_desc) + " \"Casa\"!", confirm(R.id.desarmar_alarme_desc, R.id.desarmar_alarme_btn_armar));
        waitSnackbar("Enviado o comando para desarmar o alarme");

        back();
        // Once the list is read again, the disarmed partition turns the third alarm red, the icon
        // shown when no partition is armed.
        assertEquals(R.drawable.ic_alarme_vermelho, icon(alarmes().getChildAt(2), R.id.ic_alarme));
    }

    @Test
    public void zonesOfAPartitionShowUnderItsNameAlsoFromAReusedRow() throws Exception {
        // Ana's alarm has six partitions: the last rows reuse the views of the first.
        TestSupport.logIn("ana", "abcd");
        // The alarms menu is opened again so the list is read with the new user's session.
        shadowOf(main).clickMenuItem(R.id.menu_item_alarms);
        ListView particoes = particoes(0);
        // Scrolls in 50-pixel steps until position 5, the sixth partition, is visible, giving up
        // after ten steps. If it never appears, the assertions below fail.
        for (int i = 0; i < 10 && particoes.getLastVisiblePosition() < 5; i++) {
            particoes.scrollListBy(50);
        }
        // The last child on screen, whose view is reused from an earlier partition.
        View expedicao = particoes.getChildAt(particoes.getChildCount() - 1);
        assertEquals("Expedição", text(expedicao, R.id.txt_alarme_particao_zona_nome));
        assertEquals(R.drawable.ic_bloqueado_off, icon(expedicao, R.id.ic_alarme_status));

        expedicao.findViewById(R.id.btn_armar).performClick();
        // Cancel closes the dialog without sending a command.
        assertEquals(main.getString(R.string.dialog_set_alarm_desc) + " \"Expedição\"!", confirm(R.id.armar_alarme_desc, R.id.armar_alarme_btn_cancel));
        // The forward button opens the partition's details.
        expedicao.findViewById(R.id.btn_avancar).performClick();
        shadowOf(main.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentParticaoDetalhes);
        // The toolbar takes the partition's name.
        assertEquals("Expedição", text(main, R.id.titleToolbar));
        ListView zonas = main.findViewById(R.id.listView_particao_detalhe_zona);
        // The partition has one zone, shown as a number and a name.
        assertEquals(1, zonas.getChildCount());
        assertEquals("8", text(zonas.getChildAt(0), R.id.txt_particao_detalhe_zona));
        assertEquals("Doca", text(zonas.getChildAt(0), R.id.txt_particao_detalhe_zona_text));
    }

    @Test
    public void withoutNetworkTheOfflineDialogOpensTheOfflineModeWithTheStoredAlarms() throws Exception {
        // Without a network, the menu opens the offline-mode dialog instead of loading.
        noNetwork();
        shadowOf(main).clickMenuItem(R.id.menu_item_alarms);
        shadowOf(main.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(R.id.mode_offline_btn_mode_offline).performClick();
        // The offline button starts a separate activity. The test builds it by hand from the
        // intent that was captured.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainOffilneActivity.class.getName(), next.getComponent().getClassName());

        MainOffilneActivity offline = Robolectric.buildActivity(MainOffilneActivity.class, next).setup().get();
        assertEquals(offline.getString(R.string.txt_view_offline_title), ((TextView) offline.findViewById(R.id.titleToolbar)).getText().toString());
        RecyclerView list = offline.findViewById(R.id.recycler_view_alarmes_offline);
        // The offline list shows three rows, matching the alarms loaded in setUp.
        assertEquals(3, list.getChildCount());
        assertEquals("Rua das Flores, 10", text(list.getChildAt(0), R.id.txt_alarme_list_item_endereco));
        assertEquals(R.drawable.ic_alarme_verde, icon(list.getChildAt(2), R.id.ic_alarme));
    }

    @Test
    public void withoutNetworkAndNoOfflineParameterASwipeStopsAndTheNoConnectionMessageShows() throws Exception {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // With no portal parameters stored, the offline parameter is absent.
        realm.delete(PortalParametros.class);
        realm.commitTransaction();
        // Kept so the test can show at the end that no new dialog appeared.
        Dialog shown = ShadowDialog.getLatestDialog();
        noNetwork();
        // A swipe starts the spinner, then reloads.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_recycler_view_alarmes);
        // Refreshing is set by hand, as a swipe would do, so the test can check that the reload
        // turns it off.
        swipe.setRefreshing(true);
        ((FragmentAlarmeList) main.getSupportFragmentManager().findFragmentById(R.id.container_body)).getAlarmes();

        waitSnackbar(main.getString(R.string.snack_not_conection_internet_error));
        // The spinner is stopped on the no-connection path.
        assertFalse(swipe.isRefreshing());
        // The latest dialog is unchanged, so no offline dialog was shown.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefusedTokenShowsTheAuthenticationErrorOnTheListAndLogsOffFromACommand() throws Exception {
        // Opens the details, so there is a screen to return to later.
        particoes(0);
        // A restarted portal knows no session any more.
        TestSupport.newPortal();
        // Opening the list with a token the portal no longer knows shows the authentication error.
        shadowOf(main).clickMenuItem(R.id.menu_item_alarms);
        waitSnackbar(main.getString(R.string.snack_authentication_error));
        // No activity was started, so the user was not sent to the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Back returns to the alarm details that were opened before.
        back();
        ListView particoes = main.findViewById(R.id.listView_alarme_detalhe_particao);
        particoes.getChildAt(0).findViewById(R.id.btn_armar).performClick();
        confirm(R.id.armar_alarme_desc, R.id.armar_alarme_btn_armar);
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, so the first one that is not null is the one
        // kept.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The stored session has been removed.
        assertNull(new SessaoMobileDAOImpl().get());
    }
}
