package org.elviro.rastreamentoveicular.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.grooups.mportal.application.R;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.model.mobile.DispositivoMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.TipoMapa;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapasUtilsTest {

    private static final String ICONE_PADRAO = "http://cache.tracker.example/system/img/map/point_car_y.png";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        // The portal of code 12301 has "mobile.permissao.visualizar.frota" = 1.
        TestSupport.logIn("joao", "1234");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PosicaoMobile posicao(double latitude, double longitude, double proa, int ignicao, String localizacao) {
        PosicaoMobile posicaoMobile = new PosicaoMobile(null, "17/12/2026 08:00:00", "17/12/2026 08:00:05", latitude, longitude,
                localizacao, ignicao, 0, "17/12/2026 07:59:58", "Posição", 40.0, "Carlos");
        posicaoMobile.setProa(proa);
        return posicaoMobile;
    }

    static VeiculoMobile veiculo(String placa, String frota, String tipo, PosicaoMobile posicaoMobile) {
        VeiculoMobile veiculoMobile = new VeiculoMobile();
        veiculoMobile.setPlaca(placa);
        veiculoMobile.setFrota(frota);
        veiculoMobile.setTipo(tipo);
        veiculoMobile.setPosicaoMobile(posicaoMobile);
        return veiculoMobile;
    }

    private static RealmResults<VeiculoMobile> salvar(VeiculoMobile... veiculos) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        for (VeiculoMobile veiculoMobile : veiculos) {
            realm.copyToRealm(veiculoMobile);
        }
        realm.commitTransaction();
        return realm.where(VeiculoMobile.class).findAll();
    }

    private static VeiculoMobile rota(PosicaoMobile... posicoes) {
        DispositivoMobile dispositivoMobile = new DispositivoMobile();
        dispositivoMobile.setListPosicaoMobile(new RealmList<>());
        for (PosicaoMobile posicaoMobile : posicoes) {
            dispositivoMobile.getListPosicaoMobile().add(posicaoMobile);
        }
        VeiculoMobile veiculoMobile = veiculo("ABC1D23", "F1", "http://icons.example/car.png", posicoes.length > 0 ? posicoes[0] : null);
        veiculoMobile.setDispositivoMobile(dispositivoMobile);
        return veiculoMobile;
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void lastPositionScriptsNameBothPlatesWithFleetCoordinatesAndEscapes() {
        // The second plate has a quote and a '<'; the second vehicle has no icon of its own; the
        // last one has no position.
        RealmResults<VeiculoMobile> veiculos = salvar(
                veiculo("ABC1D23", "F1", "http://icons.example/car.png", posicao(-23.5505, -46.6333, 0, 1, "Av. Paulista")),
                veiculo("XYZ'9<8", null, null, posicao(-22.9068, -43.1729, 0, 0, "Centro")),
                veiculo("SEM0P00", null, null, null));
        MapasUtils mapasUtils = new MapasUtils();

        String google = mapasUtils.getAllLastPositionsGoogleMaps(veiculos, activity);
        assertTrue(google.contains("labelContent: 'F1 - ABC1D23', "));
        assertTrue(google.contains("labelContent: 'XYZ\\u0026#39;9\\u0026lt;8', "));
        assertTrue(google.contains("position: {lat: -23.5505, lng: -46.6333}"));
        assertTrue(google.contains("position: {lat: -22.9068, lng: -43.1729}"));
        assertTrue(google.contains("onclick='moveToNextScreen(\\\"XYZ\\\\u00279\\\\u003c8\\\");'"));
        assertTrue(google.contains("var marker1 = new MarkerWithLabel({    map: map,    icon: '" + ICONE_PADRAO + "'"));
        assertEquals(2, count(google, "markers.push("));
        assertEquals(1, count(google, "markerCluster = new MarkerClusterer(map, markers"));
        assertTrue(google.indexOf("markerCluster = ") > google.lastIndexOf("markers.push("));
        assertFalse(google.contains("SEM0P00"));
        assertFalse(google.contains("XYZ'") || google.contains("9<8"));
        // Clearing takes every marker off the map before forgetting it.
        assertTrue(mapasUtils.clearAllLastPositionsGoogleMaps().contains("for(let i = 0; i < markers.length; i++) { markers[i].setMap(null); } markers = [];"));

        String leaflet = mapasUtils.mapaUltimaPosicao(veiculos, activity, false);
        assertTrue(leaflet.contains("var markerp0 = new L.Marker([-23.5505,-46.6333],{icon: new L.Icon.Label.Default({ labelText:\"F1 - ABC1D23\", iconUrl:\"http://icons.example/car.png\""));
        assertTrue(leaflet.contains("var markerp1 = new L.Marker([-22.9068,-43.1729],{icon: new L.Icon.Label.Default({ labelText:\"XYZ\\u0026#39;9\\u0026lt;8\", iconUrl:\"" + ICONE_PADRAO + "\""));
        assertTrue(leaflet.endsWith("group = L.markerClusterGroup(); group.addLayer(markerp0); group.addLayer(markerp1); map.addLayer(group); map.fitBounds(group.getBounds());"));
        assertFalse(leaflet.contains("SEM0P00"));
        // The popup: communication date from the gateway date, the fleet row, the details link.
        assertTrue(leaflet.contains("<strong>Data da comunicação: </strong>17/12/2026 08:00:05<br>"));
        assertTrue(leaflet.contains("<strong>Frota: </strong>F1<br><div"));
        assertTrue(leaflet.contains("moveToNextScreen(\\\"XYZ\\\\u00279\\\\u003c8\\\")"));
        assertFalse(leaflet.contains("XYZ'") || leaflet.contains("9<8"));
    }

    @Test
    public void withoutTheFleetParameterAtOneLabelsShowOnlyThePlate() {
        PortalParametros frota = new PortalParametros();
        frota.setChave("mobile.permissao.visualizar.frota");
        frota.setValor("0");
        PortalDados portalDados = new PortalDados();
        portalDados.setCodigoMobile("12301");
        portalDados.setPortalParametrosList(new RealmList<>());
        portalDados.getPortalParametrosList().add(frota);
        new PortalDadosImpl().saveManaged(portalDados);
        RealmResults<VeiculoMobile> veiculos = salvar(veiculo("ABC1D23", "F1", null, posicao(-23.5505, -46.6333, 0, 1, "Av. Paulista")));
        MapasUtils mapasUtils = new MapasUtils();

        String google = mapasUtils.getAllLastPositionsGoogleMaps(veiculos, activity);
        assertTrue(google.startsWith("var marker = new MarkerWithLabel({    map: map,    icon: '" + ICONE_PADRAO + "',    labelContent: 'ABC1D23', "));
        assertTrue(mapasUtils.getLastPositionGoogleMaps(veiculos.get(0), activity).contains("labelContent: 'ABC1D23', "));
        String leaflet = mapasUtils.mapaUltimaPosicao(veiculos, activity, true);
        assertTrue(leaflet.startsWith("marker = new L.Marker([-23.5505,-46.6333],{icon: new L.Icon.Label.Default({ labelText:\"ABC1D23\""));
        assertTrue(leaflet.endsWith("map.addLayer(marker);  map.flyTo([-23.5505,-46.6333], 17);"));
        assertFalse(google.contains("F1") || leaflet.contains("F1"));
    }

    @Test
    public void routeDrawsALineThroughEveryPositionWithEvenHeadingIcons() {
        // The middle position has no ignition or block status: its popups show the placeholder.
        PosicaoMobile semStatus = posicao(-23.552, -46.635, 90.5, 1, "Rua A\nCentro");
        semStatus.setStatusIgnicao(null);
        semStatus.setStatusBloqueio(null);
        VeiculoMobile veiculoMobile = rota(posicao(-23.5505, -46.6333, 10.0, 1, "Av. Paulista"), semStatus,
                posicao(-23.554, -46.638, 137.8, 0, "Rua B"));
        MapasUtils mapasUtils = new MapasUtils();

        String google = mapasUtils.getRouteGoogleMaps(activity, veiculoMobile);
        assertTrue(google.contains(" pathRoute = [  {lat: -23.5505, lng: -46.6333},  {lat: -23.552, lng: -46.635},  {lat: -23.554, lng: -46.638} ];"));
        assertTrue(google.contains("var marker1 = new google.maps.Marker({    map: map,    icon: ic_verde_90, "));
        assertTrue(google.contains("var marker2 = new google.maps.Marker({    map: map,    icon: ic_vermelho_136, "));
        assertEquals(3, count(google, "bounds.extend("));
        assertTrue(mapasUtils.iconsProaGoogleMaps().contains(" var ic_vermelho_136 = 'http://cache.tracker.example/system/img/map/proa/png/vermelho_136.png'; "));

        String leaflet = mapasUtils.mapaDetalhesRota(veiculoMobile, activity);
        assertTrue(leaflet.startsWith(" polygon = L.polyline( [[-23.5505,-46.6333], [-23.552,-46.635], [-23.554,-46.638]] ); "));
        assertTrue(leaflet.contains("var markerp1 = new L.Marker([-23.552,-46.635],{icon: ic_verde_90})"));
        assertTrue(leaflet.contains("var markerp2 = new L.Marker([-23.554,-46.638],{icon: ic_vermelho_136})"));
        assertTrue(mapasUtils.iconProa().contains(" var ic_verde_90 = L.icon({iconUrl: 'http://cache.tracker.example/system/img/map/proa/png/verde_90.png',iconSize: [20, 20]});"));
        // The heading popups: the location's line break stays escaped, the gateway date is the
        // communication date.
        assertTrue(leaflet.contains("Rua A\\nCentro"));
        assertFalse(leaflet.contains("\n"));
        assertEquals(3, count(leaflet, "<strong>Data da comunicação: </strong>17/12/2026 08:00:05<br>"));
        assertEquals(1, count(leaflet, "<strong>Bloqueio:</strong><i>Sem informação</i>"));
        // A null entry in the list gives the placeholders in its popup.
        veiculoMobile.getDispositivoMobile().getListPosicaoMobile().set(1, null);
        assertTrue(new PopupMapaUtils().popupProa(veiculoMobile, 1, activity).contains("<strong>Nível do tanque: </strong><i>Sem informação</i>"));

        // One position: no Google route, and the Leaflet line holds that one point.
        VeiculoMobile parado = rota(posicao(-23.5505, -46.6333, 10.0, 1, "Av. Paulista"));
        assertEquals("", mapasUtils.getRouteGoogleMaps(activity, parado));
        assertTrue(mapasUtils.mapaDetalhesRota(parado, activity).startsWith(" polygon = L.polyline( [[-23.5505,-46.6333], ] );  marker = new L.Marker("));
    }

    @Test
    public void vehicleWithoutRoutePositionsGivesNoScriptAndThePositionNotFoundMessage() throws Exception {
        VeiculoMobile veiculoMobile = rota();
        MapasUtils mapasUtils = new MapasUtils();

        assertEquals("", mapasUtils.getRouteGoogleMaps(activity, veiculoMobile));
        assertEquals("", mapasUtils.mapaDetalhesRota(veiculoMobile, activity));
        String expected = activity.getString(R.string.snack_position_not_found);
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(activity)));
        assertEquals(expected, TestSupport.snackbarText(activity));
    }

    @Test
    public void mapInitUsesTheChosenLayerKeyTypeAndTheDayTileKey() throws Exception {
        TipoMapa tipoMapa = new TipoMapa();
        tipoMapa.setTipo("OSM");
        tipoMapa.setGoogleMapsTipoChave("Client");
        tipoMapa.setGoogleMapsClient("gme-frota");
        MapasUtils mapasUtils = new MapasUtils();

        StringBuilder chave = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "_MAP_KEY_SALT").getBytes(StandardCharsets.UTF_8))) {
            chave.append(String.format("%02x", b));
        }
        String leaflet = mapasUtils.initMapLastPositionLeaflet(tipoMapa);
        assertEquals(4, count(leaflet, "&key=" + chave + "'"));
        assertTrue(leaflet.contains("layers: [basemaps.OSM]"));
        assertTrue(mapasUtils.initMapDetailsLeaflet(null, -23.5, -46.6).contains("center: [-23.5,-46.6], zoom: 2, layers: [basemaps.Mapa]"));
        assertTrue(mapasUtils.initMapLastPositionGoogleMaps(tipoMapa).contains("script.src = 'https://maps.googleapis.com/maps/api/js?client=gme-frota';"));
    }
}
