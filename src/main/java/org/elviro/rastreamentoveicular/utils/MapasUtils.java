/*
 * Builds JavaScript source text that draws vehicle positions, routes, anchor circles and map setup
 * on an embedded web map, for either Google Maps or Leaflet. Each public method returns a script
 * fragment and runs no JavaScript itself. The fragments share page-level JavaScript variables such
 * as map, marker, markers, bounds, circle, polyline, polygon and group. A fragment that reads one
 * of them must therefore run after the fragment that assigns it: a map initializer comes before
 * any marker fragment, and a marker fragment comes before an anchor fragment. Popup contents from
 * PopupMapaUtils are spliced in as returned, while plate, fleet and icon text pass through
 * jsString or jsLabel first.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.grooups.mportal.application.R;

import com.google.android.material.snackbar.Snackbar;

import io.realm.RealmResults;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.model.mobile.AncoraMobile;
import org.elviro.rastreamentoveicular.model.mobile.OcorrenciasMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.TipoMapa;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;

/**
 * Keeps no per-call state beyond the two helpers and the fleet parameter, and each method builds
 * its text in a fresh StringBuilder, so one instance can produce many fragments in any order.
 */
public class MapasUtils {

    /**
     * Supplies popup contents. Depending on the method, its results are written unquoted, inside
     * double quotes or inside single quotes, so each popup method must return text that already
     * fits that spot.
     */
    private final PopupMapaUtils popupMapaUtils = new PopupMapaUtils();
    /**
     * Declared before ppVisualizarFrota because field initializers run in textual order and the
     * next field calls findByName on this one; placed below it, this field would still be null at
     * that call.
     */
    private final PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();
    /**
     * Looked up once when the instance is built, so a later change to the stored parameter is not
     * seen by this object. Labels show fleet and plate only when this is non-null, the vehicle has
     * a non-empty fleet and getValor equals "1".
     */
    PortalParametros ppVisualizarFrota = portalParametrosDAO.findByName("mobile.permissao.visualizar.frota");

    // Criar mapa última posição Google Maps
    public String initMapLastPositionGoogleMaps(TipoMapa mapa) {
        // The script adds a script element that loads the Maps JavaScript API. Only inside that
        // element's load listener does it load markerwithlabel.js and create the map, because
        // google.maps and MarkerWithLabel exist only after those files have loaded.
        StringBuilder script = new StringBuilder("const script = document.createElement('script'); ");
        // Selects the credential query parameter: APIkey and any unrecognized value use key,
        // Client uses client and Signature uses signature. A null type throws
        // NullPointerException, as a switch on a null String does.
        switch (mapa.getGoogleMapsTipoChave()) {
            case "APIkey":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?key=".concat(mapa.getGoogleMapsAPIKey()).concat("'; "));
                break;
            case "Client":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?client=".concat(mapa.getGoogleMapsClient()).concat("';"));
                break;
            case "Signature":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?signature=".concat(mapa.getGoogleMapsSignature()).concat("';"));
                break;
            default:
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?key=".concat(mapa.getGoogleMapsAPIKey()).concat("'; "));
                break;
        }

        // map is assigned without var, so it becomes the page-level variable every Google Maps
        // fragment of this class draws on. The map goes into the element with id myMap at zoom 3
        // with fixed start coordinates, with zoom and Street View controls top right and a
        // dropdown type control top left. Each head.append comes after its load listener is
        // attached, so the listener is in place before loading starts.
        script.append(" script.addEventListener('load', function() { " +

                        " const script2 = document.createElement('script');  script2.src = 'js/markerwithlabel.js';  script2.addEventListener('load', function() { " +

                        " map = new google.maps.Map(document.getElementById(\"myMap\"), { " +

                        // Comandos Options Map
                        " zoom: 3, " +
                        " zoomControl: true, " +

                        " zoomControlOptions: {" +
                        "   position: google.maps.ControlPosition.RIGHT_TOP" +
                        " }," +

                        "  mapTypeControl: true, " +

                        "  mapTypeControlOptions: {" +
                        "  style: google.maps.MapTypeControlStyle.DROPDOWN_MENU, " +
                        "  mapTypeIds: [\"roadmap\", \"terrain\", \"hybrid\", \"satellite\"]," +
                        "  position: google.maps.ControlPosition.LEFT_TOP " +
                        " }," +

                        "  scaleControl: false, " +
                        " streetViewControl: true, " +

                        " streetViewControlOptions: { " +
                        "   position: google.maps.ControlPosition.RIGHT_TOP " +
                        " }," +

                        "  rotateControl: false, " +
                        " fullscreenControl: false, " +

                        " center: {lat: -23.517716, lng: -46.375632} " +
                        "})  " +
                        ";});  " +

                        "document.head.append(script2); " +

                        " }); " +

                        " document.head.append(script); ");

        return script.toString();
    }

    //init Map Details Google Maps
    public String initMapDetailsGoogleMaps(TipoMapa mapa, Double latitude, Double longitude) {
        // Same loader chain as initMapLastPositionGoogleMaps; only the zoom and the centre differ.
        StringBuilder script = new StringBuilder("const script = document.createElement('script'); ");

        // Credential selection as in initMapLastPositionGoogleMaps, with key for unrecognized
        // values.
        switch (mapa.getGoogleMapsTipoChave()) {
            case "APIkey":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?key=".concat(mapa.getGoogleMapsAPIKey()).concat("'; "));
                break;
            case "Client":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?client=".concat(mapa.getGoogleMapsClient()).concat("';"));
                break;
            case "Signature":
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?signature=".concat(mapa.getGoogleMapsSignature()).concat("';"));
                break;
            default:
                script.append("script.src = 'https://maps.googleapis.com/maps/api/js?key=".concat(mapa.getGoogleMapsAPIKey()).concat("'; "));
                break;
        }

        // Zoom 16, centred on the given coordinates. Each Double is concatenated through its text
        // form, so 12.5 is written as 12.5 and a null argument as the JavaScript null.
        script.append(" script.addEventListener('load', function() { " +

                        " const script2 = document.createElement('script');  script2.src = 'js/markerwithlabel.js';  script2.addEventListener('load', function() { " +

                        " map = new google.maps.Map(document.getElementById(\"myMap\"), { " +

                        // Comandos Options Map
                        " zoom: 16, " +
                        " zoomControl: true, " +

                        " zoomControlOptions: {" +
                        "   position: google.maps.ControlPosition.RIGHT_TOP" +
                        " }," +

                        "  mapTypeControl: true, " +

                        "  mapTypeControlOptions: {" +
                        "  style: google.maps.MapTypeControlStyle.DROPDOWN_MENU, " +
                        "  mapTypeIds: [\"roadmap\", \"terrain\", \"hybrid\", \"satellite\"]," +
                        "  position: google.maps.ControlPosition.LEFT_TOP " +
                        " }," +

                        "  scaleControl: false, " +
                        " streetViewControl: true, " +

                        " streetViewControlOptions: { " +
                        "   position: google.maps.ControlPosition.RIGHT_TOP " +
                        " }," +

                        "  rotateControl: false, " +
                        " fullscreenControl: false, " +

                        " center: {lat: " + latitude + ", lng: " + longitude + "} }) " +

                        " ;}); " +

                        " document.head.append(script2); "+

                        " }); "+

                        " document.head.append(script); ");

        return script.toString();

    }

    // Carregar todas as ultimas posições google maps
    public String getAllLastPositionsGoogleMaps(RealmResults<VeiculoMobile> veiculos, Context context){
        // Stays empty for a null or empty result, and the method then returns an empty string.
        StringBuilder ultimaPosicaoGoogleMaps = new StringBuilder();
        if(veiculos != null && !veiculos.isEmpty()){
            // With one vehicle the marker is a var named marker, is not pushed to markers, and no
            // clusterer or bounds are made, so this fragment does not move the map.
            if(veiculos.size()==1) {
                // Default icon, used when the vehicle type is null or empty; a non-empty type
                // replaces it.
                String tipo = "http://cache.tracker.example/system/img/map/point_car_y.png";
                VeiculoMobile veiculoMobile = veiculos.get(0);
                double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
                double longitude = veiculoMobile.getPosicaoMobile().getLongitude();
                if(veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()){
                    tipo = veiculoMobile.getTipo();
                }

                ultimaPosicaoGoogleMaps.append("var marker = new MarkerWithLabel({" +
                        "    map: map, ");
                // jsString escapes quotes and backslashes, so a type that contains an apostrophe
                // cannot end the single-quoted icon literal.
                ultimaPosicaoGoogleMaps.append("   icon: '" + jsString(tipo) + "', ");
                // Fleet and plate are joined, as in "F12 - ABC1234", only when the portal
                // parameter allows it; otherwise only the plate is shown. jsLabel HTML-encodes the
                // text before escaping it for JavaScript.
                if (ppVisualizarFrota != null && veiculoMobile.getFrota() != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                    ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()) + "', ");
                } else {
                    ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobile.getPlaca()) + "', ");
                }
                ultimaPosicaoGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(63, 0), ");
                ultimaPosicaoGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                ultimaPosicaoGoogleMaps.append("}); ");

                // The popup text is placed without quotes, so popupLastPositionGoogleMaps must
                // return a complete JavaScript expression such as a quoted string. The true flag
                // differs from the false passed by getLastPositionGoogleMaps.
                ultimaPosicaoGoogleMaps.append(" var infowindow = new google.maps.InfoWindow({ content: "+ this.popupMapaUtils.popupLastPositionGoogleMaps(veiculoMobile, true, context) +", maxWidth: 320 }); ");
                ultimaPosicaoGoogleMaps.append(" marker.addListener('click', function() { infowindow.open(map, marker)}); ");
            } else {
                // bounds is assigned without var and reset here, so each call fits the view only
                // to the vehicles of this call.
                ultimaPosicaoGoogleMaps.append("bounds = new google.maps.LatLngBounds(); ");
                // Each vehicle gets its own numbered variables, marker0, infowindow0 and so on, so
                // every click listener keeps its own marker and popup. The last index and the
                // other indexes emit the same statements.
                for (int i = 0; i < veiculos.size(); i++) {

                    String tipo = "http://cache.tracker.example/system/img/map/point_car_y.png";
                    PosicaoMobile posicaoMobile = veiculos.get(i).getPosicaoMobile();
                    if (veiculos.get(i).getTipo() != null && !veiculos.get(i).getTipo().isEmpty()) {
                        tipo = veiculos.get(i).getTipo();
                    }
                    // A vehicle without a position gets no marker and leaves a gap in the
                    // numbering; for example, with three vehicles and no position at index 1, only
                    // marker0 and marker2 are declared.
                    if (posicaoMobile != null) {

                        double latitude = posicaoMobile.getLatitude();
                        double longitude = posicaoMobile.getLongitude();
                        if( (veiculos.size() - 1) == i){
                            ultimaPosicaoGoogleMaps.append(" var marker" + i + " = new MarkerWithLabel({ ");
                            ultimaPosicaoGoogleMaps.append("   map: map, ");
                            ultimaPosicaoGoogleMaps.append("   icon: '" + jsString(tipo) + "', ");
                            if (ppVisualizarFrota != null && veiculos.get(i).getFrota() != null && !veiculos.get(i).getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculos.get(i).getFrota() + " - " + veiculos.get(i).getPlaca()) + "', ");
                            } else {
                                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculos.get(i).getPlaca()) + "', ");
                            }
                            ultimaPosicaoGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(63, 0), ");
                            ultimaPosicaoGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                            ultimaPosicaoGoogleMaps.append(" }); ");

                            ultimaPosicaoGoogleMaps.append(" var infowindow" + i + " = new google.maps.InfoWindow({ content: " + this.popupMapaUtils.popupLastPositionGoogleMaps(veiculos.get(i), true, context) + ", maxWidth: 350 }); ");
                            ultimaPosicaoGoogleMaps.append(" marker" + i + ".addListener('click', function() { infowindow" + i + ".open(map, marker" + i + "); }); ");
                            // markers is a page-level array that this fragment pushes into but
                            // does not create; clearAllLastPositionsGoogleMaps empties it again.
                            ultimaPosicaoGoogleMaps.append(" markers.push(marker" + i + "); ");
                            ultimaPosicaoGoogleMaps.append(" bounds.extend(marker" + i + ".getPosition()); ");
                        } else {
                            ultimaPosicaoGoogleMaps.append(" var marker" + i + " = new MarkerWithLabel({ ");
                            ultimaPosicaoGoogleMaps.append("   map: map, ");
                            ultimaPosicaoGoogleMaps.append("   icon: '" + jsString(tipo) + "', ");
                            if (ppVisualizarFrota != null && veiculos.get(i).getFrota() != null && !veiculos.get(i).getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculos.get(i).getFrota() + " - " + veiculos.get(i).getPlaca()) + "', ");
                            } else {
                                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculos.get(i).getPlaca()) + "', ");
                            }
                            ultimaPosicaoGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(63, 0), ");
                            ultimaPosicaoGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                            ultimaPosicaoGoogleMaps.append(" }); ");

                            ultimaPosicaoGoogleMaps.append(" var infowindow" + i + " = new google.maps.InfoWindow({ content: " + this.popupMapaUtils.popupLastPositionGoogleMaps(veiculos.get(i), true, context) + ", maxWidth: 350 }); ");
                            ultimaPosicaoGoogleMaps.append(" marker" + i + ".addListener('click', function() { infowindow" + i + ".open(map, marker" + i + "); }); ");
                            ultimaPosicaoGoogleMaps.append(" markers.push(marker" + i + "); ");
                            ultimaPosicaoGoogleMaps.append(" bounds.extend(marker" + i + ".getPosition()); ");
                        }
                    }

                }
                // The clusterer is built after the loop, once every marker has been pushed, also
                // when the last vehicle has no position.
                ultimaPosicaoGoogleMaps.append(" markerCluster = new MarkerClusterer(map, markers, {imagePath: 'https://developers.google.com/maps/documentation/javascript/examples/markerclusterer/m'}); ");
                // Fits the view to every pushed marker. If no vehicle had a position, bounds
                // received no point before this call.
                ultimaPosicaoGoogleMaps.append(" map.fitBounds(bounds); ");
            }
        }
        return ultimaPosicaoGoogleMaps.toString();
    }

    // Carregar Marcador última posição google maps
    public String getLastPositionGoogleMaps(VeiculoMobile veiculoMobile, Context context){
        // Stays empty when the vehicle has no position, so nothing is drawn and the map is not
        // moved.
        StringBuilder ultimaPosicaoGoogleMaps = new StringBuilder();
        if(veiculoMobile.getPosicaoMobile() != null){
            double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
            double longitude = veiculoMobile.getPosicaoMobile().getLongitude();
            String tipo = "http://cache.tracker.example/system/img/map/point_car_y.png";
            if(veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()){
                tipo = veiculoMobile.getTipo();
            }

            // marker is assigned without var, so getAnchorGoogleMaps and
            // clearAllMapDetailsGoogleMaps can later reach this same marker.
            ultimaPosicaoGoogleMaps.append("marker = new MarkerWithLabel({" +
                    "    map: map, ");
            ultimaPosicaoGoogleMaps.append("   icon: '"+ jsString(tipo) +"', ");
            if(ppVisualizarFrota != null && veiculoMobile.getFrota() != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")){
                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()) + "', ");
            } else {
                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobile.getPlaca()) + "', ");
            }
            ultimaPosicaoGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(63, 0), ");
            ultimaPosicaoGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
            ultimaPosicaoGoogleMaps.append(" }); ");

            // false is passed to the popup builder, unlike the true used for the fleet view. The
            // returned text must be a JavaScript expression because it is inserted unquoted.
            ultimaPosicaoGoogleMaps.append(" var infowindow = new google.maps.InfoWindow({ content: "+ this.popupMapaUtils.popupLastPositionGoogleMaps(veiculoMobile,false, context) +", maxWidth: 350}); ");
            ultimaPosicaoGoogleMaps.append(" marker.addListener('click', function() { infowindow.open(map, marker); }); ");

            // Pans to the vehicle and sets zoom 16 directly, since a single point needs no bounds.
            ultimaPosicaoGoogleMaps.append(" map.panTo({lat: "+latitude+", lng: "+longitude+"}); map.setZoom(16); ");
        }
        return ultimaPosicaoGoogleMaps.toString();
    }

    // Carregar Marcador notificação última posição Google Maps
    public String getLastPositionNotificationGoogleMaps(Context context, OcorrenciasMobile ocorrenciasMobile, VeiculoMobile veiculoMobile){
        StringBuilder ultimaPosicaoGoogleMaps = new StringBuilder();
        // The marker sits at the vehicle's current position, not at a position taken from the
        // occurrence; the occurrence only feeds the popup.
        if(veiculoMobile.getPosicaoMobile() != null){
            double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
            double longitude = veiculoMobile.getPosicaoMobile().getLongitude();
            String tipo = "http://cache.tracker.example/system/img/map/point_car_y.png";
            if(veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()){
                tipo = veiculoMobile.getTipo();
            }
            ultimaPosicaoGoogleMaps.append("marker = new MarkerWithLabel({" +
                    "    map: map, ");
            ultimaPosicaoGoogleMaps.append("   icon: '"+ jsString(tipo) +"', ");
            if(ppVisualizarFrota != null && veiculoMobile.getFrota() != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")){
                ultimaPosicaoGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()) + "', ");
            } else {
                ultimaPosicaoGoogleMaps.append("   labelContent: '"  +jsLabel(veiculoMobile.getPlaca()) + "', ");
            }
            // The label anchor x is 50 here, instead of the 63 used by the other Google Maps
            // labels.
            ultimaPosicaoGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(50, 0), ");
            ultimaPosicaoGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
            ultimaPosicaoGoogleMaps.append(" }); ");

            // popupNotificationGoogleMaps supplies the content, inserted unquoted like the other
            // Google Maps popups.
            ultimaPosicaoGoogleMaps.append(" var infowindow = new google.maps.InfoWindow({ content: "+ this.popupMapaUtils.popupNotificationGoogleMaps(context, ocorrenciasMobile) +", maxWidth: 350}); ");
            ultimaPosicaoGoogleMaps.append(" marker.addListener('click', function() { infowindow.open(map, marker); }); ");

            ultimaPosicaoGoogleMaps.append(" map.panTo({lat: "+latitude+", lng: "+longitude+"}); map.setZoom(16); ");
        }
        return ultimaPosicaoGoogleMaps.toString();
    }

    // carregar marcador padrão
    public String getDefaultMarker(Double lat, Double lon){
        // Draws a plain google.maps.Marker with no icon, label or popup, assigned to the
        // page-level marker, then centres on it at zoom 16. Null Doubles are written as the text
        // null.
        StringBuilder defaultMarker = new StringBuilder();
        String position = "   position: {lat: " + lat + ", lng: " + lon + "}, ";
        String centerMap = " map.panTo({lat: "+lat+", lng: "+lon+"}); map.setZoom(16); ";
        defaultMarker.append("marker = new google.maps.Marker({"+ position +"   map: map }); "+ centerMap);
        return defaultMarker.toString();
    }

    //Detalhes do Mapa Google Maps
    public String getRouteGoogleMaps(Context context, VeiculoMobile veiculoMobileMap){
        // Three builders are kept apart because they must be joined in a fixed order: the path and
        // polyline first, then marker creation, then the bounds.extend calls. The bounds calls
        // read the markers, so they must follow them.
        StringBuilder routeGoogleMaps = new StringBuilder();
        StringBuilder boundsGoogleMaps = new StringBuilder();
        StringBuilder mappingGoogleMaps = new StringBuilder();

        if(veiculoMobileMap != null && veiculoMobileMap.getDispositivoMobile() != null && veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile() != null && !veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().isEmpty()){
           // Needs at least two positions; with exactly one, the method returns an empty string,
           // as it does with none.
           if(veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().size() > 1){
               routeGoogleMaps.append(" bounds = new google.maps.LatLngBounds(); ");
               // Resets the page-level markers array, so markers from an earlier route are no
               // longer tracked there.
               routeGoogleMaps.append(" markers = []; ");
               // pathRoute collects one {lat, lng} object per position, and every entry except the
               // last ends with a comma. With three positions it reads pathRoute = [ {p0}, {p1},
               // {p2} ].
               routeGoogleMaps.append(" pathRoute = [ ");
                for(int i=0; i<veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().size(); i++){

                    double latitude = veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().get(i).getLatitude();
                    double longitude = veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().get(i).getLongitude();

                    // The first position gets a labelled MarkerWithLabel with the vehicle icon,
                    // assigned to the page-level marker; later positions get plain markers with
                    // heading arrows.
                    if(i == 0){ // my initial position
                        routeGoogleMaps.append(" {lat: " + latitude + ", lng: " + longitude + "}, ");
                        // This bounds statement names marker, which is created only in
                        // mappingGoogleMaps, so it works only because the bounds text is appended
                        // after the marker text.
                        boundsGoogleMaps.append(" bounds.extend(marker.getPosition()); ");
                        //-- Marcador p/ posição inicial
                        mappingGoogleMaps.append(" marker = new MarkerWithLabel({" +
                                "    map: map, ");
                        mappingGoogleMaps.append("   icon: '"+ jsString(veiculoMobileMap.getTipo() != null && !veiculoMobileMap.getTipo().isEmpty() ? veiculoMobileMap.getTipo() : "http://cache.tracker.example/system/img/map/point_car_y.png") +"', ");
                        if(ppVisualizarFrota != null && veiculoMobileMap.getFrota() != null && !veiculoMobileMap.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")){
                            mappingGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobileMap.getFrota() + " - " + veiculoMobileMap.getPlaca()) + "', ");
                        } else {
                            mappingGoogleMaps.append("   labelContent: '" + jsLabel(veiculoMobileMap.getPlaca()) + "', ");
                        }
                        mappingGoogleMaps.append("   labelClass: 'myLabel',    labelAnchor: new google.maps.Point(63, 0), ");
                        mappingGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                        mappingGoogleMaps.append(" }); ");

                        // popupProaGoogleMaps receives the index, so each popup describes its own
                        // position in the list.
                        mappingGoogleMaps.append(" var infoWindow = new google.maps.InfoWindow({ content: " + this.popupMapaUtils.popupProaGoogleMaps(context, veiculoMobileMap, i) + ", maxWidth: 320 }); ");
                        mappingGoogleMaps.append(" marker.addListener('click', function() { infoWindow.open(map, marker); }); ");
                        mappingGoogleMaps.append(" markers.push(marker); ");

                    } else if (i == veiculoMobileMap.getDispositivoMobile().getListPosicaoMobile().size() - 1) { // my final position
                        routeGoogleMaps.append(" {lat: " + latitude + ", lng: " + longitude + "} ");
                        boundsGoogleMaps.append(" bounds.extend(marker" + i + ".getPosition()); ");
                        //-- marcador static
                        mappingGoogleMaps.append(" var marker" + i + " = new google.maps.Marker({ ");
                        mappingGoogleMaps.append("   map: map, ");
                        // The icon value is a variable name such as ic_verde_136, written without
                        // quotes, so the variables from iconsProaGoogleMaps must already exist in
                        // the page when this fragment runs.
                        mappingGoogleMaps.append("   icon: " + getIconeSetaGoogleMaps(veiculoMobileMap, i) + ", ");
                        mappingGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                        mappingGoogleMaps.append(" }); ");

                        mappingGoogleMaps.append(" var infoWindow"+ i +" = new google.maps.InfoWindow({ content: " + this.popupMapaUtils.popupProaGoogleMaps(context, veiculoMobileMap, i) + ", maxWidth: 320 }); ");
                        mappingGoogleMaps.append(" marker" + i + ".addListener('click', function() { infoWindow"+ i +".open(map, marker"+ i +"); }); ");
                        mappingGoogleMaps.append(" markers.push(marker"+ i +"); ");

                    } else { // intermediary positions
                        routeGoogleMaps.append(" {lat: " + latitude + ", lng: " + longitude + "}, ");
                        boundsGoogleMaps.append(" bounds.extend(marker" + i + ".getPosition()); ");
                        //-- marcadores intermediarios
                        mappingGoogleMaps.append(" var marker" + i + " = new google.maps.Marker({ ");
                        mappingGoogleMaps.append("   map: map, ");
                        mappingGoogleMaps.append("   icon: " + getIconeSetaGoogleMaps(veiculoMobileMap, i) + ", ");
                        mappingGoogleMaps.append("   position: {lat: " + latitude + ", lng: " + longitude + "} ");
                        mappingGoogleMaps.append(" }); ");

                        mappingGoogleMaps.append(" var infoWindow"+ i +" = new google.maps.InfoWindow({ content: " + this.popupMapaUtils.popupProaGoogleMaps(context, veiculoMobileMap, i) + ", maxWidth: 320 }); ");
                        mappingGoogleMaps.append(" marker" + i + ".addListener('click', function() { infoWindow"+ i +".open(map, marker"+ i +"); }); ");
                        mappingGoogleMaps.append(" markers.push(marker"+ i +"); ");
                    }
                }
                // polyline is assigned without var so clearAllMapDetailsGoogleMaps can remove it.
                // It is drawn in blue, 2 pixels wide, along pathRoute.
                routeGoogleMaps.append("];  ");
                routeGoogleMaps.append("polyline = new google.maps.Polyline({" +
                        "      path: pathRoute," +
                        "      geodesic: true, " +
                        "      strokeColor: '#0000FF'," +
                        "      strokeOpacity: 1.0," +
                        "      strokeWeight: 2," +
                        "      map: map " +
                        " });" +
                        " ");

                routeGoogleMaps.append(" " + mappingGoogleMaps.toString());
                routeGoogleMaps.append(" " + boundsGoogleMaps.toString());
                // Fits the view to every route marker once all bounds.extend calls have run.
                routeGoogleMaps.append(" map.fitBounds(bounds); ");
           }
        }
        return routeGoogleMaps.toString();
    }

    // Nome da variável do ícone de direção (proa arredondada para número par)
    public String getIconeSetaGoogleMaps(VeiculoMobile veiculoMobile, int currentIndex){
        // Builds the name of a heading icon variable. The heading is truncated to an int and
        // lowered by one when odd, so 137.9 gives 137 and then 136. An ignition status of 0
        // chooses vermelho; any other value, null included, chooses verde, giving for example
        // ic_verde_136.
        StringBuilder linkIcon = new StringBuilder("ic_");
        PosicaoMobile posicaoMobile = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex);
        Integer proa = posicaoMobile.getProa().intValue();
        // Icon variables exist only for even headings, so an odd value drops to the even one
        // below; for example, 91 gives 90.
        if (proa % 2 != 0) {
            proa = proa - 1;
        }
        if (Integer.valueOf(0).equals(posicaoMobile.getStatusIgnicao())) {
            linkIcon.append("vermelho_" + proa);
        } else {
            linkIcon.append("verde_" + proa);
        }
        return linkIcon.toString();
    }

    /**
     * Declares one JavaScript variable per even heading from 0 to 360 for each of two colours: 181
     * headings and 362 declarations, each holding an image URL string. getIconeSetaGoogleMaps
     * produces names that match them.
     */
    public String iconsProaGoogleMaps(){
        StringBuilder iconsGoogleMaps = new StringBuilder();

        for (int i = 0; i <= 360; i++) {
            if((i%2)==0){
                iconsGoogleMaps.append(" var ic_verde_" + i + " = 'http://cache.tracker.example/system/img/map/proa/png/verde_" + i + ".png'; ");
                iconsGoogleMaps.append(" var ic_vermelho_" + i + " = 'http://cache.tracker.example/system/img/map/proa/png/vermelho_" + i + ".png'; ");
            }
        }

        return iconsGoogleMaps.toString();
    }

    // Carregar âncora google maps
    public String getAnchorGoogleMaps(AncoraMobile ancora) {
        // Requires the page-level marker to exist, for example from getLastPositionGoogleMaps or
        // getDefaultMarker, because the bounds are extended with its position.
        StringBuilder ancoraGoogleMaps = new StringBuilder();
        // The circle is centred on the anchor coordinates, with radius taken from getRaio, which
        // google.maps.Circle reads in metres.
        String center = "   center: {lat: "+ ancora.getLatitude() +", lng: "+ ancora.getLongitude() +"}, ";
        String radius = "   radius: "+ ancora.getRaio();
        // circle and bounds are page-level. bounds is replaced, so the view fits only the marker
        // and the anchor centre.
        ancoraGoogleMaps.append(" circle = new google.maps.Circle({" +
                "    map: map," +
                "    strokeColor: '#0000FF'," +
                "    strokeOpacity: 1.0," +
                "    strokeWeight: 2," +
                "    fillColor: '#0000FF'," +
                "    fillOpacity: 0.3, "+ center + radius +"" +
                " }); " +
                " bounds = new google.maps.LatLngBounds(); " +
                " bounds.extend(marker.getPosition()); " +
                " bounds.extend(circle.getCenter()); " +
                " map.fitBounds(bounds);");

        return ancoraGoogleMaps.toString();
    }

    // Criar mapa Leaflet
    public String initMapLastPositionLeaflet(TipoMapa tipoMapa) {
        // Builds a Leaflet map with four base layers from the same tile host, a layer control, and
        // a start view at zoom 2.
        StringBuilder leafletMap = new StringBuilder();
        Random random = new Random();
        // nextInt(3) gives 0 to 2, so server is 1, 2 or 3. It is picked once per call and shared
        // by all four layers.
        int server = random.nextInt(3)+1;
        // The key is computed anew on each call from the current date text, so a built script
        // keeps the key of the moment it was built.
        String key = getMapKey();
        // The layers differ only in the type parameter: Mapa 1, Satelite 2, OSM 3, Satelite2 4.
        // The {z}, {x} and {y} placeholders are filled by Leaflet for each tile.
        String mapa = " L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=1&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String osm = "OSM: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=3&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String satelite = "Satelite: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=2&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String satelite2 = "Satelite2: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=4&key="+ key +"', {maxZoom: 18, attribution: ''})";

        // The object keys Mapa, OSM, Satelite and Satelite2 are the names the switch below reaches
        // through basemaps, and the names listed in the layer control.
        leafletMap.append("var basemaps = {Mapa: "+ mapa +","+ osm +","+ satelite +","+ satelite2 +"};");
        if (tipoMapa != null) {
            // The map type picks the start layer; a null TipoMapa or an unrecognized type uses
            // Mapa. A null getTipo throws NullPointerException in this switch.
            switch (tipoMapa.getTipo()) {
                case "OSM":
                    // map is declared with var in the element with id map, while the Google Maps
                    // initializers use myMap.
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: [-13.7016011, -69.702153], zoom: 2, layers: [basemaps.OSM]}); ");
                    break;
                case "Satelite":
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: [-13.7016011, -69.702153], zoom: 2, layers: [basemaps.Satelite]}); ");
                    break;
                case "Satelite2":
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: [-13.7016011, -69.702153], zoom: 2, layers: [basemaps.Satelite2]}); ");
                    break;
                default:
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: [-13.7016011, -69.702153], zoom: 2, layers: [basemaps.Mapa]}); ");
                    break;
            }
        } else {
            leafletMap.append("var map = L.map('map', {attributionControl: false, center: [-13.7016011, -69.702153], zoom: 2, layers: [basemaps.Mapa]}); ");
        }
        // groupedLayers is a control from a Leaflet plugin that the page must load; it lists the
        // four base layers.
        leafletMap.append("var layerControl = L.control.groupedLayers(basemaps); map.addControl(layerControl); ");

        return leafletMap.toString();
    }

    // Init mapa leaflet detalhes da viagem
    public String initMapDetailsLeaflet(TipoMapa tipoMapa, Double lat, Double lon) {
        // String.valueOf turns a null Double into the text null, which then lands in the center
        // array.
        String latitude = String.valueOf(lat);
        String longitude = String.valueOf(lon);
        StringBuilder leafletMap = new StringBuilder();

        Random random = new Random();
        int server = random.nextInt(3)+1;
        String key = getMapKey();
        String mapa = " L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=1&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String osm = "OSM: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=3&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String satelite = "Satelite: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=2&key="+ key +"', {maxZoom: 18, attribution: ''})";
        String satelite2 = "Satelite2: L.tileLayer('http://tiles"+ server +".tracker.example/map?z={z}&x={x}&y={y}&type=4&key="+ key +"', {maxZoom: 18, attribution: ''})";

        leafletMap.append("var basemaps = {Mapa: "+ mapa +","+ osm +","+ satelite +","+ satelite2 +"};");

        if (tipoMapa != null) {
            // Same layer choice as initMapLastPositionLeaflet; only the centre comes from the
            // arguments, and the zoom stays 2.
            switch (tipoMapa.getTipo()) {
                case "OSM":
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: ["+ latitude +","+ longitude +"], zoom: 2, layers: [basemaps.OSM]}); ");
                    break;
                case "Satelite":
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: ["+ latitude +","+ longitude +"], zoom: 2, layers: [basemaps.Satelite]}); ");
                    break;
                case "Satelite2":
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: ["+ latitude +","+ longitude +"], zoom: 2, layers: [basemaps.Satelite2]}); ");
                    break;
                default:
                    leafletMap.append("var map = L.map('map', {attributionControl: false, center: ["+ latitude +","+ longitude +"], zoom: 2, layers: [basemaps.Mapa]}); ");
                    break;
            }
        } else {
            leafletMap.append("var map = L.map('map', {attributionControl: false, center: ["+ latitude +","+ longitude +"], zoom: 2, layers: [basemaps.Mapa]}); ");
        }
        leafletMap.append("var layerControl = L.control.groupedLayers(basemaps); map.addControl(layerControl); ");
        return leafletMap.toString();
    }

    // Carregar marcadores última posição Leaflet
    public String mapaUltimaPosicao(RealmResults<VeiculoMobile> veiculos, Context context, boolean animacao) {
        StringBuilder ultimaPosicaoLeaflet = new StringBuilder();
        // A null list yields an empty string; an empty list goes to the else branch.
        if(veiculos != null){
            // With one vehicle, marker is assigned without var so limparMapaDetalhesLeaflet can
            // remove it. The popup opens at once and the view moves to zoom 17.
            if (veiculos.size() == 1) {

                VeiculoMobile veiculoMobile = veiculos.get(0);
                double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
                double longitude = veiculoMobile.getPosicaoMobile().getLongitude();
                // The label goes inside a double-quoted labelText, so the label text needs its
                // double quotes escaped, which jsString does.
                ultimaPosicaoLeaflet.append("marker = new L.Marker([" + String.valueOf(latitude) + "," + String.valueOf(longitude) + "],{icon: new L.Icon.Label.Default({ labelText:\"");

                if (veiculoMobile.getFrota() != null && ppVisualizarFrota != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                    ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()));
                } else {
                    ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getPlaca()));
                }

                if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
                    ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
                } else {
                    ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
                }

                // The popup string from popupPosicaoToString is placed between double quotes
                // without further escaping here, so it must not hold an unescaped double quote.
                // The icon is 30 by 30 pixels, anchored at its top-left corner.
                ultimaPosicaoLeaflet.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: ''  }) }).bindPopup(\"".concat(this.popupMapaUtils.popupPosicaoToString(veiculoMobile, true, context)).concat("\").openPopup(); "));
                ultimaPosicaoLeaflet.append("map.addLayer(marker); ");

                // flyTo animates the move and setView jumps; both end at zoom 17.
                if(animacao){
                    ultimaPosicaoLeaflet.append(" map.flyTo(["+ latitude +","+ longitude +"], 17);");
                } else {
                    ultimaPosicaoLeaflet.append(" map.setView(["+ latitude +","+ longitude +"], 17);");
                }

            } else {

                // groupLeaflet gathers the group.addLayer calls and clusterLeaflet the cluster
                // creation, so that after the loop the creation can be put before the additions.
                StringBuilder groupLeaflet = new StringBuilder();
                StringBuilder clusterLeaflet = new StringBuilder();

                // An empty list reaches this branch. The loop then does not run and both builders
                // stay empty, so an empty string is returned. Vehicles without a position are
                // skipped, as in getAllLastPositionsGoogleMaps.
                for (int i = 0; i < veiculos.size(); i++) {
                    VeiculoMobile veiculoMobile = veiculos.get(i);
                    if (veiculoMobile.getPosicaoMobile() == null) {
                        continue;
                    }
                    double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
                    double longitude = veiculoMobile.getPosicaoMobile().getLongitude();

                    // The last index and the other indexes emit the same marker text. Each marker
                    // is a var named markerp plus its index, for example markerp0 and markerp1.
                    if ((veiculos.size() - 1) == i) {
                        ultimaPosicaoLeaflet.append("var markerp".concat(String.valueOf(i)).concat(" = new L.Marker([").concat(String.valueOf(latitude)).concat(",").concat(String.valueOf(longitude)).concat("],{icon: new L.Icon.Label.Default({ labelText:\""));

                        if (veiculoMobile.getFrota() != null && ppVisualizarFrota != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                            ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()));
                        } else {
                            ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getPlaca()));
                        }

                        if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
                            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
                        } else {
                            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
                        }

                        ultimaPosicaoLeaflet.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: ''  }) }).bindPopup(\"".concat(this.popupMapaUtils.popupPosicaoToString(veiculoMobile, true, context)).concat("\").openPopup(); "));

                        // Each marker joins the cluster group instead of being added to the map on
                        // its own.
                        groupLeaflet.append("group.addLayer(markerp"+ i +"); ");

                    } else {
                        ultimaPosicaoLeaflet.append("var markerp".concat(String.valueOf(i)).concat(" = new L.Marker(["+ latitude +","+ longitude +"],{icon: new L.Icon.Label.Default({ labelText:\""));

                        if (veiculoMobile.getFrota() != null && ppVisualizarFrota != null && !veiculoMobile.getFrota().isEmpty() && ppVisualizarFrota.getValor().equals("1")) {
                            ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca()));
                        } else {
                            ultimaPosicaoLeaflet.append(jsLabel(veiculoMobile.getPlaca()));
                        }

                        if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
                            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
                        } else {
                            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
                        }

                        ultimaPosicaoLeaflet.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: ''  }) }).bindPopup(\"".concat(this.popupMapaUtils.popupPosicaoToString(veiculoMobile, true, context)).concat("\").openPopup(); "));

                        groupLeaflet.append("group.addLayer(markerp" + String.valueOf(i) + "); ");
                    }
                }
                // The cluster group is made once the markers are known, also when the last vehicle
                // has no position. group is assigned without var so limparMapaDetalhesLeaflet can
                // later remove it from the map.
                if (groupLeaflet.length() > 0) {
                    // Runs only when at least one marker was built; for example, two vehicles that
                    // both lack a position leave the whole result empty.
                    clusterLeaflet.append("group = L.markerClusterGroup(); ");
                    groupLeaflet.append("map.addLayer(group); map.fitBounds(group.getBounds());");
                }
                // The cluster group creation is appended before the addLayer calls. That way
                // group exists before any marker is added to it.
                ultimaPosicaoLeaflet.append(clusterLeaflet.toString());
                ultimaPosicaoLeaflet.append(groupLeaflet.toString());

            }
        }
        return ultimaPosicaoLeaflet.toString();
    }

    // Get marcador última posição Leaflet
    public String getLastPositionLeaflet(VeiculoMobile veiculoMobile, Context context, boolean animacao){
        // Starts with the 362 heading icon declarations from iconProa, so the returned script
        // declares them ahead of the marker code.
        StringBuilder ultimaPosicaoLeaflet = new StringBuilder(iconProa());
        double latitude = veiculoMobile.getPosicaoMobile().getLatitude();
        double longitude = veiculoMobile.getPosicaoMobile().getLongitude();

        // Only the plate is shown here; the fleet setting is not consulted, unlike in
        // mapaUltimaPosicao.
        ultimaPosicaoLeaflet.append(" marker = new L.Marker(["+ String.valueOf(latitude) +","+ String.valueOf(longitude) +"],{icon: new L.Icon.Label.Default({ labelText:\"".concat(jsLabel(veiculoMobile.getPlaca())));

        if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
        } else {
            ultimaPosicaoLeaflet.append("\", iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
        }

        // addTo(map) adds the page-level marker directly, with no group.
        ultimaPosicaoLeaflet.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: ''  }) }).addTo(map); ");

        // Zoom 16 here, not the 17 used by mapaUltimaPosicao.
        if(animacao){
            ultimaPosicaoLeaflet.append(" map.flyTo(["+ latitude +","+ longitude +"], 16);");
        } else {
            ultimaPosicaoLeaflet.append(" map.setView(["+ latitude +","+ longitude +"], 16);");
        }

        // The popup is bound after the view change and is not opened; the false flag is passed to
        // popupPosicaoToString.
        ultimaPosicaoLeaflet.append(" marker.bindPopup(\"".concat(this.popupMapaUtils.popupPosicaoToString(veiculoMobile, false, context)).concat("\");"));

        return ultimaPosicaoLeaflet.toString();
    }

    // Icones Proa
    public String iconProa(){
        // Declares 20 by 20 pixel L.icon variables for every even heading from 0 to 360 in both
        // colours, ic_verde_0 through ic_vermelho_360. getIconeSeta builds names that match them.
        StringBuilder iconProaLeaflet = new StringBuilder();

        for (int i = 0; i <= 360; i++) {
            if((i%2)==0){
                iconProaLeaflet.append(" var ic_verde_"+i+" = L.icon({iconUrl: 'http://cache.tracker.example/system/img/map/proa/png/verde_"+i+".png',iconSize: [20, 20]});");
                iconProaLeaflet.append(" var ic_vermelho_"+i+" = L.icon({iconUrl: 'http://cache.tracker.example/system/img/map/proa/png/vermelho_"+i+".png',iconSize: [20, 20]});");
            }
        }

        return iconProaLeaflet.toString();
    }

    // limpar mapa detalhes Leaflet
    public String limparMapaDetalhesLeaflet(){
        // Each layer is removed only when its page-level variable is not null, so the fragment can
        // run whether or not a marker, route line, cluster group or anchor circle was drawn.
        StringBuilder limparMapaDetalhesLeaflet = new StringBuilder();
        limparMapaDetalhesLeaflet.append("if(marker != null) {map.removeLayer(marker);} ");
        limparMapaDetalhesLeaflet.append("if(polygon != null) {map.removeLayer(polygon);} ");
        limparMapaDetalhesLeaflet.append("if(group != null) {map.removeLayer(group);}");
        limparMapaDetalhesLeaflet.append("if(circle != null) {map.removeLayer(circle);} ");
        limparMapaDetalhesLeaflet.append("if(group != null) {map.removeLayer(group);} ");
        return limparMapaDetalhesLeaflet.toString();
    }

    // Carregar âncora na posição
    public String getAncora(AncoraMobile ancora){
        // Returns an empty string for a null anchor.
        StringBuilder ancoraLeaflet = new StringBuilder();
        if(ancora != null){
            // The feature group below needs the page-level marker, so a marker fragment must run
            // first; getUltimaPosicao, for example, builds marker before calling this.
            ancoraLeaflet.append(" circle = L.circle([".concat(String.valueOf(ancora.getLatitude())).concat(",").concat(String.valueOf(ancora.getLongitude())).concat("], {"));
            ancoraLeaflet.append("  color: 'blue',   fillColor: '#0000FF',   fillOpacity: 0.3, ");
            // Leaflet reads the circle radius in metres; String.valueOf writes getRaio unchanged.
            ancoraLeaflet.append("  radius: ".concat(String.valueOf(ancora.getRaio())));
            // markers becomes a feature group of marker and circle, and the view fits the circle's
            // extent as well as the marker.
            ancoraLeaflet.append("}).addTo(map);  markers = L.featureGroup([marker, circle]).addTo(map);  map.fitBounds(markers.getBounds()); ");
        }

        return ancoraLeaflet.toString();
    }

    // Carregar mapa detalhes rota do veiculo
    public String mapaDetalhesRota(VeiculoMobile veiculoMobile,Context context) {
        // Returns the route as a Leaflet polyline named polygon plus one marker per position. When
        // there is no vehicle, device or position, it shows a snackbar and returns an empty
        // string.
        StringBuilder informacoesRota = new StringBuilder();
        if (veiculoMobile != null && veiculoMobile.getDispositivoMobile() != null && veiculoMobile.getDispositivoMobile().getListPosicaoMobile() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().isEmpty()) {
            StringBuilder polyLines = new StringBuilder();
            StringBuilder markers = new StringBuilder();
            for (int i = 0; i < veiculoMobile.getDispositivoMobile().getListPosicaoMobile().size(); i++) {

                double latitude = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(i).getLatitude();
                double longitude = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(i).getLongitude();

                // Every position is logged at info level under the tags lat: and lon:.
                Log.i("lat: ", String.valueOf(latitude));
                Log.i("lon: ", String.valueOf(longitude));

                // The first position opens the polyline text and gets the vehicle icon marker; the
                // other positions get heading-arrow markers. With positions a, b and c the text
                // reads polygon = L.polyline( [[a], [b], [c]] );.
                if (i == 0) {
                    polyLines.append(" polygon = L.polyline( [[" + latitude + "," + longitude + "], ");

                    // marker is page-level, so limparMapaDetalhesLeaflet can remove it later.
                    markers.append(" marker = new L.Marker([" + latitude + "," + longitude);

                    if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
                        markers.append("],{icon: new L.Icon.Label.Default({iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
                    } else {
                        markers.append("],{icon: new L.Icon.Label.Default({iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
                    }

                        markers.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: ''  }) }).addTo(map); ");
                        markers.append(" marker.bindPopup(\"".concat(popupMapaUtils.popupPosicaoToString(veiculoMobile, false, context)).concat("\");"));

                    // arrayMarker is declared here, at index 0, so it exists before any later
                    // index is stored into it.
                    markers.append(" var arrayMarker = []; arrayMarker[" + i + "] = marker; ");

                } else if (i == veiculoMobile.getDispositivoMobile().getListPosicaoMobile().size() - 1) {

                    // The last position closes both its own pair and the outer array, and ends the
                    // statement.
                    polyLines.append("[" + latitude + "," + longitude + "]] ); ");

                    // The popup from popupProa sits inside single quotes, so it must not hold an
                    // unescaped apostrophe. The icon is a variable name from getIconeSeta, written
                    // without quotes.
                    markers.append(" var markerp" + i + " = new L.Marker([" + latitude + "," + longitude + "],{icon: " + getIconeSeta(veiculoMobile, i) + "}).bindPopup('".concat(popupMapaUtils.popupProa(veiculoMobile, i, context)).concat("');"));
                    markers.append(" arrayMarker[".concat(String.valueOf(i)).concat("] = markerp").concat(String.valueOf(i)).concat("; "));
                } else {

                    polyLines.append("[" + latitude + "," + longitude + "], ");

                    markers.append(" var markerp" + i + " = new L.Marker([" + latitude + "," + longitude + "],{icon: " + getIconeSeta(veiculoMobile, i) + "}).bindPopup('".concat(popupMapaUtils.popupProa(veiculoMobile, i, context)).concat("');"));
                    markers.append(" arrayMarker[" + i + "] = markerp" + i + "; ");
                }
            }
            // A single position is both the first and the last, and only the first branch ran.
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().size() == 1) {
                // With one position the text so far is polygon = L.polyline( [[a,b], and this
                // closes it as [[a,b], ] ), which JavaScript accepts because an array literal may
                // end with a comma.
                polyLines.append("] ); ");
            }

            informacoesRota.append(polyLines.toString());
            informacoesRota.append(markers.toString());
            // The layer group takes the marker array and the polyline and is added to the map, and
            // the view fits the polyline. group is declared with var here.
            informacoesRota.append(" var group = L.layerGroup(arrayMarker).addLayer(polygon).addTo(map);  map.fitBounds(polygon.getBounds()); ");
        } else {
            // context is read for the message in this branch too, so it must be non-null. The
            // snackbar attaches to the coordinatorLayoutMain view of the activity held by
            // ApplicationUtils.
            Snackbar.make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain), context.getString(R.string.snack_position_not_found), Snackbar.LENGTH_LONG).show();
        }
        return informacoesRota.toString();
    }

    // geta Icones direcionais
    private String getIconeSeta(VeiculoMobile veiculoMobile, int currentIndex) {
        // The heading is first truncated to its whole part, as in getIconeSetaGoogleMaps, so
        // 90.5 is tested as 90.0 and not lowered to 89.5, which names no icon.
        // The heading is reduced to an even whole number by text slicing of Double.toString, which
        // always contains a decimal point. For example, 137.0 is odd, so 136.0 is used and gives
        // "136". For 45.0, the text "45." contains a dot, so "45" is tried; it is odd, so 44.0
        // gives "44". For 8.0, "8." contains a dot, so one character is kept and gives "8". The
        // result names one of the variables declared by iconProa.
        StringBuilder linkIcone = new StringBuilder("ic_");
        Double proaD = (double) veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex).getProa().intValue();
        String proaStr = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex).getProa().toString().substring(0, 3);

        if (Integer.valueOf(0).equals(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex).getStatusIgnicao())) {
            linkIcone.append("vermelho_");
        } else {
            linkIcone.append("verde_");
        }

        // Even heading: for 24.0 the text "24." holds a dot, "24" does not, so 24 is used. The
        // text sliced here is the heading as stored, not proaD.
        if ((proaD % 2) == 0) {
            if (proaStr.contains(".")) {
                String testProa = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex).getProa().toString().substring(0, 2);
                if (testProa.contains(".")) {
                    linkIcone.append(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(currentIndex).getProa().toString().substring(0, 1));
                } else {
                    linkIcone.append(testProa);
                }
            } else {
                linkIcone.append(proaStr);
            }
        } else {
            // Odd heading: one is taken from the truncated value. For 5.0 this gives 4.0, whose
            // text slices "4.0" and "4." both hold a dot, so the single character 4 is used.
            Double proaD2 = proaD - 1;
            String proaStr2 = proaD2.toString().substring(0, 3);
            if (proaStr2.contains(".")) {
                String testProa2 = proaD2.toString().substring(0, 2);
                if (testProa2.contains(".")) {
                    linkIcone.append(proaD2.toString().substring(0, 1));
                } else {
                    linkIcone.append(testProa2);
                }
            } else {
                linkIcone.append(proaStr2);
            }
        }

        return linkIcone.toString();
    }

    // Carregar ultima posição leaflet
    public String getUltimaPosicao(Double latitude, Double longitude, AncoraMobile ancoraMobile) {
        StringBuilder ultimaPosicaoLeaflet = new StringBuilder();
        // marker is page-level and built with L.marker without an icon. It is not added to the map
        // on its own, only through a group made below.
        ultimaPosicaoLeaflet.append(" marker = L.marker([".concat(String.valueOf(latitude)).concat(",").concat(String.valueOf(longitude)).concat("]); "));

        // With an anchor, getAncora draws the circle and groups marker and circle. The next line
        // builds another feature group of the same pair and fits the view to it.
        if (ancoraMobile != null) {
            ultimaPosicaoLeaflet.append(getAncora(ancoraMobile));
            ultimaPosicaoLeaflet.append(" markers = L.featureGroup([marker, circle]).addTo(map);  map.fitBounds(markers.getBounds()); ");
        } else {
            // Without an anchor, marker goes into a layer group assigned to markers, and the view
            // centres on it at zoom 17.
            ultimaPosicaoLeaflet.append(" markers = L.layerGroup([marker]).addTo(map); ");
            ultimaPosicaoLeaflet.append(" map.setView([".concat(String.valueOf(latitude)).concat(",").concat(String.valueOf(longitude)).concat("], 17);"));
        }

        return ultimaPosicaoLeaflet.toString();
    }

    // carregar mapa notificações Leaflet
    public String mapaDetalhesNotificacao(Context context, OcorrenciasMobile ocorrenciasMobile, VeiculoMobile veiculoMobile) {
        StringBuilder informacoesRota = new StringBuilder();

        // The marker uses the occurrence's own position, unlike
        // getLastPositionNotificationGoogleMaps, which uses the vehicle's, so the occurrence must
        // carry a position.
        double latitude = ocorrenciasMobile.getPosicaoMobile().getLatitude();
        double longitude = ocorrenciasMobile.getPosicaoMobile().getLongitude();

        // The label shows the occurrence plate, while the icon comes from the vehicle type or the
        // default.
        informacoesRota.append(" marker = new L.Marker([".concat(String.valueOf(latitude)).concat(",").concat(String.valueOf(longitude)).concat("],{icon: new L.Icon.Label.Default({ labelText:\"").concat(jsLabel(ocorrenciasMobile.getPlaca())));

        if (veiculoMobile.getTipo() != null && !veiculoMobile.getTipo().isEmpty()) {
            informacoesRota.append("\", iconUrl:\"".concat(jsString(veiculoMobile.getTipo())));
        } else {
            informacoesRota.append("\", iconUrl:\"".concat("http://cache.tracker.example/system/img/map/point_car_y.png"));
        }

        informacoesRota.append("\", iconSize: new L.Point(30, 30), iconAnchor: new L.Point(0, 0), labelAnchor: new L.Point(-35, 30), labelClassName: 'my-label', shadowUrl: '' }) }).addTo(map); ");

        // The output of popupNotificacaoAncora sits inside double quotes, so it must not hold an
        // unescaped double quote.
        informacoesRota.append(" marker.bindPopup(\"".concat(this.popupMapaUtils.popupNotificacaoAncora(context, ocorrenciasMobile)).concat("\");"));

        return informacoesRota.toString();
    }

    //cria uma chave de acordo com a data atual do dispositivo android
    private String getMapKey() {
        // getPass receives the formatted date followed by a fixed suffix, so the key changes
        // whenever the formatted date text changes.
        String data = FormatUtils.formatDate(new Date());
        return SecurityUtils.getPass(data + "_MAP_KEY_SALT");
    }

    // Conteúdo de texto para literais de string JavaScript
    private static String jsString(String value) {
        // Returns the bare word null, so a null value placed inside quotes shows as the text null.
        if (value == null) {
            return "null";
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Both quote kinds are escaped because this class places the result inside
            // single-quoted as well as double-quoted JavaScript literals.
            switch (c) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\'':
                    escaped.append("\\'");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                        // Locale.ROOT fixes the formatting, whatever the device locale.
                        escaped.append(String.format(Locale.ROOT, "\\u%04X", (int) c));
                    } else {
                        escaped.append(c);
                    }
                    break;
            }
        }
        return escaped.toString();
    }

    // Texto de rótulo exibido como HTML dentro de literais JavaScript
    private static String jsLabel(String value) {
        return jsString(value == null ? null : TextUtils.htmlEncode(value));
    }

    // Limpar marcadores do mapa Google Maps
    public String clearAllLastPositionsGoogleMaps(){
        // Acts only when markers holds entries. It then removes each marker from the map, empties
        // the array, clears the page-level markerCluster and sets bounds to null.
        StringBuilder clearMarkersLastPosition = new StringBuilder();
        clearMarkersLastPosition
                .append("if(markers.length > 0) { ")
                .append("for(let i = 0; i < markers.length; i++) { ")
                .append("markers[i].setMap(null); ")
                .append("} ")
                .append("markers = []; ")
                .append("markerCluster.clearMarkers(); ")
                .append("bounds = null; ")
                .append("}");
        return clearMarkersLastPosition.toString();
    }

    // Limpar mapa de detalhes Google Maps
    public String clearAllMapDetailsGoogleMaps(){
        StringBuilder clearAllMapDetails = new StringBuilder();
        // marker and circle are removed and nulled separately, while polyline is removed only
        // inside the markers check. A route from getRouteGoogleMaps always pushes at least two
        // markers, so its polyline is cleared by this block.
        clearAllMapDetails
                .append(" if(marker != null) {marker.setMap(null); marker = null;} ")
                .append("if(circle != null) {circle.setMap(null); circle = null;} ")
                .append("if(markers.length > 0) { ")
                .append("for(let i = 0; i < markers.length; i++) { ")
                .append("markers[i].setMap(null); ")
                .append("} ")
                .append("markers = []; ")
                .append("bounds = null; ")
                .append("polyline.setMap(null); ")
                .append("polyline = null;} ");
        return clearAllMapDetails.toString();
    }

}
