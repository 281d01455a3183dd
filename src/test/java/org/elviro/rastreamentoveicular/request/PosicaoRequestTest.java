/*
 * Tests the position request against the portal. buscar sends the session token and a plate, idles
 * until one of the three callbacks answers, and returns a short tag for that answer. setUp stores
 * one vehicle whose position has id 41, so positions the request brings back are expected to be
 * numbered from 42. A successful answer stores the device with its positions, attached to the
 * stored vehicle with the same plate; a 404 or 401 stores nothing.
 */
package org.elviro.rastreamentoveicular.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.model.mobile.DispositivoMobile;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.elviro.rastreamentoveicular.request.posicao.PosicaoRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosicaoRequestTest {

    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        TestSupport.logIn("joao", "1234");
        realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        VeiculoMobile veiculoMobile = new VeiculoMobile();
        veiculoMobile.setPlaca("ABC1D23");
        // Id 41 is the highest stored position id, and new positions continue after it.
        veiculoMobile.setPosicaoMobile(new PosicaoMobile(41L, "17/12/2026 07:55:00", null, -23.55, -46.63, null, 0, 0, null, null, 0.0, null));
        realm.copyToRealm(veiculoMobile);
        realm.commitTransaction();
    }

    /**
     * Sends the request for the plate; returns how it was answered: "ok 200", "erro 404", "401".
     */
    private String buscar(String placa) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("token", new SessaoMobileDAOImpl().get().getToken());
        params.put("placa", placa);
        // A one-element array lets the lambdas write the answer.
        String[] answer = {null};
        // The listeners are success, error, and a third one that answers "401".
        new PosicaoRequest().sendRequest(params, response -> answer[0] = "ok " + response.statusCode,
                response -> answer[0] = "erro " + response.statusCode, response -> answer[0] = "401");
        // Waits until any of the listeners has run.
        TestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private static List<Long> ids(DispositivoMobile dispositivoMobile) {
        List<Long> ids = new ArrayList<>();
        // Collects the ids in list order.
        for (PosicaoMobile posicaoMobile : dispositivoMobile.getListPosicaoMobile()) {
            ids.add(posicaoMobile.getId());
        }
        return ids;
    }

    @Test
    public void devicePositionsAreNumberedAfterTheHighestStoredIdAndAttachedToTheVehicle() throws Exception {
        assertEquals("ok 200", buscar("ABC1D23"));

        // The device is reached through the vehicle, which shows it was attached to it.
        DispositivoMobile dispositivoMobile = realm.where(VeiculoMobile.class).equalTo("placa", "ABC1D23").findFirst().getDispositivoMobile();
        assertEquals("860000000000001", dispositivoMobile.getNumeroStr());
        assertEquals("3", dispositivoMobile.getFabricanteCodigo());
        assertEquals(List.of(42L, 43L, 44L), ids(dispositivoMobile));
        // The speed of the third position, as stored.
        assertEquals(52.0, dispositivoMobile.getListPosicaoMobile().get(2).getVelocidade(), 0.0);

        // Read again: the device replaces the stored one, its positions go on from 44.
        assertEquals("ok 200", buscar("ABC1D23"));
        // Only one device remains stored after the second read.
        assertEquals(1, realm.where(DispositivoMobile.class).findAll().size());
        // Ids 45 to 47 continue from 44, the highest stored id after the first read.
        assertEquals(List.of(45L, 46L, 47L), ids(realm.where(VeiculoMobile.class).findFirst().getDispositivoMobile()));
    }

    @Test
    public void unknownOrUnstoredPlateAndBadTokenStoreNothing() throws Exception {
        // An unknown plate is answered with 404.
        assertEquals("erro 404", buscar("ZZZ0Z00"));

        realm.beginTransaction();
        // After the rename, the portal still answers 200 for ABC1D23, but no stored vehicle has
        // that plate.
        realm.where(VeiculoMobile.class).findFirst().setPlaca("OUT0A00");
        realm.commitTransaction();
        assertEquals("ok 200", buscar("ABC1D23"));

        // A fresh portal no longer knows the token, so the answer is 401.
        TestSupport.newPortal();
        assertEquals("401", buscar("ABC1D23"));
        // Neither the 200 for the renamed plate nor the 401 stored a device.
        assertNull(realm.where(VeiculoMobile.class).findFirst().getDispositivoMobile());
        assertTrue(realm.where(DispositivoMobile.class).findAll().isEmpty());
    }
}
