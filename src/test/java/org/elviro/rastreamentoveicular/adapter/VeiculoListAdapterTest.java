/*
 * Checks how the vehicle list adapter fills its rows from vehicles stored in Realm. setUp logs a
 * user in and stores three vehicles in one transaction: one with a fleet and a full position, one
 * with an empty fleet and a sparse position, and one with no position. It then builds the main
 * activity and binds the adapter over every stored VeiculoMobile into a RecyclerView that is
 * measured and laid out by hand. Each test reads the bound view holders, so any change to the data
 * or the filter must be followed by layOut before rows are read.
 */
package org.elviro.rastreamentoveicular.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

import io.realm.Realm;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.holder.VeiculosListViewHolder;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VeiculoListAdapterTest {

    /**
     * The list is never attached to a window, so its rows exist only after layOut runs measure and
     * layout explicitly.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        TestSupport.logIn("joao", "1234");
        Realm realm = ApplicationUtils.getInstanceRealm();
        // copyToRealm needs an open write transaction, and all three vehicles are committed
        // together before the adapter queries them.
        realm.beginTransaction();
        realm.copyToRealm(veiculo("ABC1D23", "12", new PosicaoMobile(1L, "17/12/2026 08:10:00", null, -23.554, -46.638,
                "RUA AUGUSTA, SÃO PAULO", 0, 1, null, null, 52.4, null)));
        // The fleet is an empty string, and the first test expects this row's label to be the
        // plate alone, with no separator.
        realm.copyToRealm(veiculo("XYZ9A87", "", new PosicaoMobile(2L, "16/12/2026 19:00:00", null, -22.9, -43.2,
                null, 1, 0, null, null, null, null)));
        // This vehicle has no position at all. The filter test uses it to check that a reused row
        // clears the position texts and icons.
        realm.copyToRealm(veiculo("LUZ0A99", "F-30", null));
        realm.commitTransaction();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // The adapter receives the results of findAll, and the tests expect rows in the order the
        // vehicles were stored, with ABC1D23 at position 0.
        list.setAdapter(new VeiculoListAdapter(realm.where(VeiculoMobile.class).findAll(), main));
        layOut();
    }

    private static VeiculoMobile veiculo(String placa, String frota, PosicaoMobile posicaoMobile) {
        VeiculoMobile veiculoMobile = new VeiculoMobile();
        veiculoMobile.setPlaca(placa);
        veiculoMobile.setFrota(frota);
        veiculoMobile.setPosicaoMobile(posicaoMobile);
        return veiculoMobile;
    }

    private void layOut() {
        // An exact 480 by 800 pixel size gives the list room for all three rows, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private VeiculosListViewHolder row(int position) {
        // This returns null for a position that has no laid-out row.
        return (VeiculosListViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static int icon(ImageView imageView) {
        // Reads the resource id that Robolectric's shadow recorded when the drawable was created.
        // It needs a drawable to be set, so rows without icons are checked with assertNull
        // instead.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowPlateWithFleetPositionSpeedAndIcons() {
        assertEquals(3, list.getAdapter().getItemCount());
        VeiculosListViewHolder primeiro = row(0);
        // The fleet and the plate are joined by " - ".
        assertEquals("12 - ABC1D23", primeiro.textViewplaca.getText().toString());
        assertEquals("17/12/2026 08:10:00", primeiro.textViewUltimaPosicao.getText().toString());
        // The address from the position is shown in lower case.
        assertEquals("rua augusta, são paulo", primeiro.textViewUltimaPosicaoLocalizacao.getText().toString());
        // The speed shows as a whole number: 52.4 gives 52.
        assertEquals("52 km/h", primeiro.textViewUltimaPosicaoVelocidade.getText().toString());
        // The position's two integer flags, 0 then 1, give blocking on and ignition off. The
        // second row's 1 then 0 give the opposite pair.
        assertEquals(R.drawable.ic_bloqueio_on, icon(primeiro.imageViewBloqueio));
        assertEquals(R.drawable.ic_ignicao_off, icon(primeiro.imageViewIgnicao));

        VeiculosListViewHolder segundo = row(1);
        assertEquals("XYZ9A87", segundo.textViewplaca.getText().toString());
        // A null address gives an empty text, not the word null.
        assertEquals("", segundo.textViewUltimaPosicaoLocalizacao.getText().toString());
        // A null speed shows as 0 km/h.
        assertEquals("0 km/h", segundo.textViewUltimaPosicaoVelocidade.getText().toString());
        assertEquals(R.drawable.ic_bloqueio_off, icon(segundo.imageViewBloqueio));
        assertEquals(R.drawable.ic_ignicao_on, icon(segundo.imageViewIgnicao));
    }

    @Test
    public void fleetIsLeftOutWhenThePortalDoesNotAllowIt() {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // The managed parameter is changed inside a write transaction. A value of "0" drops the
        // fleet prefix from the label.
        new PortalParametrosDAOImpl().findByName("mobile.permissao.visualizar.frota").setValor("0");
        realm.commitTransaction();
        // The rows are rebound and laid out again so the adapter reads the new parameter value.
        list.getAdapter().notifyDataSetChanged();
        layOut();

        assertEquals("ABC1D23", row(0).textViewplaca.getText().toString());
    }

    @Test
    public void filterByPlacaKeepsThePlatesStartingWithTheTextAndAnEmptyTextRestoresAll() {
        VeiculoListAdapter adapter = (VeiculoListAdapter) list.getAdapter();
        // The filter matches by prefix, so "XYZ" keeps exactly one vehicle.
        adapter.filterByPlaca("XYZ");
        layOut();
        assertEquals(1, adapter.getItemCount());
        assertEquals("XYZ9A87", row(0).textViewplaca.getText().toString());

        // The row reused for a vehicle without a position keeps none of the one before.
        adapter.filterByPlaca("LUZ");
        // Row 0 is rebound with the vehicle that has no position, into a holder that last showed a
        // position.
        layOut();
        VeiculosListViewHolder semPosicao = row(0);
        assertEquals("F-30 - LUZ0A99", semPosicao.textViewplaca.getText().toString());
        // Joining the three texts checks in one assertion that they are all empty.
        assertEquals("", semPosicao.textViewUltimaPosicao.getText().toString() + semPosicao.textViewUltimaPosicaoLocalizacao.getText()
                + semPosicao.textViewUltimaPosicaoVelocidade.getText());
        assertNull(semPosicao.imageViewBloqueio.getDrawable());
        assertNull(semPosicao.imageViewIgnicao.getDrawable());

        // "YZ" appears inside XYZ9A87 but not at its start, so nothing matches: the filter tests
        // the start of the plate, not any substring.
        adapter.filterByPlaca("YZ");
        assertEquals(0, adapter.getItemCount());

        // An empty text brings back all three vehicles in their stored order.
        adapter.filterByPlaca("");
        layOut();
        assertEquals(3, adapter.getItemCount());
        assertEquals("12 - ABC1D23", row(0).textViewplaca.getText().toString());
    }
}
