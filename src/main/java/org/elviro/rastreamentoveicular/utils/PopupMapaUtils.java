/*
 * Turns vehicle positions and occurrence records into HTML popup text for a map shown in an
 * Android web view. Each builder starts every field at a placeholder or a default. It then puts in
 * the model's value where one is present and writes labelled lines from localized string
 * resources, with ignition and block states shown as bundled asset icons. Free text goes through
 * escaparHtmlJs and the plate in the details link goes through escaparArgumentoJs, because the
 * result is placed inside a JavaScript string literal. The three GoogleMaps builders add the
 * surrounding double quotes themselves; the other builders return the bare fragment, and one reads
 * a portal parameter loaded at construction to decide whether to show a fleet line.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.text.TextUtils;

import br.com.grooups.mportal.application.R;

import java.text.SimpleDateFormat;

import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.model.mobile.OcorrenciasMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;

public class PopupMapaUtils {
    /**
     * Shared formatter with the day/month/year hour:minute:second pattern, used only by
     * popupNotificationGoogleMaps; popupNotificacaoAncora builds its own local one with the same
     * pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Created once per PopupMapaUtils instance; its only use in this class is the lookup in the
     * next field initializer.
     */
    private final PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();
    /**
     * Looked up once, when the instance is constructed, by the parameter's name.
     * popupPosicaoToString shows the fleet line only when this is non-null and its value is
     * exactly "1". A change to the parameter after construction is not seen by an existing
     * instance.
     */
    private final PortalParametros ppVisualizarFrota = portalParametrosDAO.findByName( "mobile.permissao.visualizar.frota");

    /**
     * Null passes through as null. Otherwise TextUtils.htmlEncode turns the HTML special
     * characters (<, >, &, and both quote kinds) into entities, so model text cannot open tags or
     * end the single-quoted attributes used in the markup.
     */
    private static String escaparHtml(String valor) {
        return valor == null ? null : TextUtils.htmlEncode(valor);
    }

    /**
     * Makes a value safe both as HTML text and inside a double-quoted JavaScript string literal.
     * Quotes are already entities after the HTML step, so only backslash and line breaks could
     * still break the literal.
     */
    private static String escaparHtmlJs(String valor) {
        String html = escaparHtml(valor);
        // Backslashes are doubled first, so the backslashes that the newline and carriage-return
        // replacements add are not doubled again. For example, a value made of a, a line break and
        // b becomes a, backslash, n, b, which the JavaScript literal decodes back to a line break.
        return html == null ? null : html.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String escaparArgumentoJs(String valor) {
        if (valor == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : valor.toCharArray()) {
            // Character.isLetterOrDigit is Unicode-aware, so accented letters such as Ç are kept
            // as they are and are not hex-escaped.
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\\\u").append("0000".substring(hex.length())).append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the quoted popup for the vehicle's current position taken from getPosicaoMobile.
     * veiculoMobile must be non-null. A missing position is allowed: every field then keeps its
     * default. When visualizarDetalhes is true, a centred info icon is added that calls
     * moveToNextScreen with the escaped plate.
     */
    public String popupLastPositionGoogleMaps(VeiculoMobile veiculoMobile, Boolean visualizarDetalhes, Context context) {

        StringBuilder popup = new StringBuilder();

        // Every text field starts as the localized placeholder, so the render step below can
        // escape and print every value without null checks.
        String dataPosicao = context.getString(R.string.popup_without_information);
        String dataEvento = context.getString(R.string.popup_without_information);
        String dataComunicacao = context.getString(R.string.popup_without_information);
        // Numeric fields default to 0.0 instead of the placeholder, so a missing speed,
        // temperature or fuel level is shown as 0.0.
        Double velocidade = 0.0;
        Double temperatura = 0.0;
        Double nivelCombustivel = 0.0;
        String responsavel = context.getString(R.string.popup_without_information);
        String motorista = context.getString(R.string.popup_without_information);
        String modelo = context.getString(R.string.popup_without_information);
        String cor = context.getString(R.string.popup_without_information);
        String bateriaVeiculo = context.getString(R.string.popup_without_information);
        String bateriaDispositivo = context.getString(R.string.popup_without_information); 
        String ignicao = context.getString(R.string.popup_without_information);
        String bloqueio = context.getString(R.string.popup_without_information);
        String odometro = context.getString(R.string.popup_without_information);
        String localizacao = context.getString(R.string.popup_without_information);

        // Each position-based block checks for a null position on its own. A value that is null or
        // empty keeps the placeholder, so an empty string is never printed as a blank value.
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getDataGPS() != null && !veiculoMobile.getPosicaoMobile().getDataGPS().isEmpty()) {
                dataPosicao = veiculoMobile.getPosicaoMobile().getDataGPS();
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getDataEvento() != null && !veiculoMobile.getPosicaoMobile().getDataEvento().isEmpty()) {
                dataEvento = veiculoMobile.getPosicaoMobile().getDataEvento();
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getDataGtw() != null && !veiculoMobile.getPosicaoMobile().getDataGtw().isEmpty()) {
                dataComunicacao = veiculoMobile.getPosicaoMobile().getDataGtw();
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null && veiculoMobile.getPosicaoMobile().getVelocidade() != null) {
            velocidade = veiculoMobile.getPosicaoMobile().getVelocidade();
        }

        if (veiculoMobile.getPosicaoMobile() != null && veiculoMobile.getPosicaoMobile().getTemperatura() != null) {
            temperatura = veiculoMobile.getPosicaoMobile().getTemperatura();
        }


        if (veiculoMobile.getPosicaoMobile() != null && veiculoMobile.getPosicaoMobile().getNivelCombustivel() != null) {
            nivelCombustivel = veiculoMobile.getPosicaoMobile().getNivelCombustivel();
        }

        // Owner, model and colour are read from the vehicle itself, not from the position, so they
        // are filled even when there is no position.
        if (veiculoMobile.getResponsavel() != null && !veiculoMobile.getResponsavel().isEmpty()) {
            responsavel = veiculoMobile.getResponsavel();
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getMotorista() != null && !veiculoMobile.getPosicaoMobile().getMotorista().isEmpty()) {
                motorista = veiculoMobile.getPosicaoMobile().getMotorista();
            }
        }

        if (veiculoMobile.getModelo() != null && !veiculoMobile.getModelo().isEmpty()) {
            modelo = veiculoMobile.getModelo();
        }

        if (veiculoMobile.getCor() != null && !veiculoMobile.getCor().isEmpty()) {
            cor = veiculoMobile.getCor();
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getBateriaVeiculo() != null && !veiculoMobile.getPosicaoMobile().getBateriaVeiculo().isEmpty()) {
                bateriaVeiculo = veiculoMobile.getPosicaoMobile().getBateriaVeiculo();
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getBateria() != null && !veiculoMobile.getPosicaoMobile().getBateria().isEmpty()) {
                bateriaDispositivo = veiculoMobile.getPosicaoMobile().getBateria();
            }
        }

        // Ignition status is an Integer: 0 selects the off icon and any other value, negative ones
        // included, selects the on icon. A null status keeps the placeholder text.
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getStatusIgnicao() != null) {
                if(veiculoMobile.getPosicaoMobile().getStatusIgnicao() == 0){
                    ignicao = "file:///android_asset/icones_js/ic_ignicao_off.png";
                }else{
                    ignicao = "file:///android_asset/icones_js/ic_ignicao_on.png";
                }
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getStatusBloqueio() != null) {
                if(veiculoMobile.getPosicaoMobile().getStatusBloqueio() == 0){
                    bloqueio = "file:///android_asset/icones_js/ic_bloqueio_off.png";
                }else{
                    bloqueio = "file:///android_asset/icones_js/ic_bloqueio_on.png";
                }
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getOdometroStr() != null && !veiculoMobile.getPosicaoMobile().getOdometroStr().isEmpty()) {
                odometro = veiculoMobile.getPosicaoMobile().getOdometroStr();
            }
        }

        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getLocalizacao() != null && !veiculoMobile.getPosicaoMobile().getLocalizacao().isEmpty()) {
                localizacao = veiculoMobile.getPosicaoMobile().getLocalizacao();
            }
        }


        // The leading double quote opens the JavaScript string literal that the whole popup forms;
        // the quote appended at the end closes it. Single quotes are used for every HTML attribute
        // so they do not end that literal.
        popup.append("\"<div style='text-align: left;'><strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_position_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataPosicao) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" +context.getString(R.string.popup_event_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataEvento) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_comunication_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataComunicacao) + "</span> <br>  ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_owner) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(responsavel) + "</span> <br> ");
        // Doubles are appended through Double.toString without escaping, because their text holds
        // only digits, sign, point, exponent or the words Infinity and NaN. For example, 42
        // becomes "42.0".
        popup.append("<strong class='titleSfProRoundedBold'>" +context.getString(R.string.popup_speed) + ": </strong><span class='textSfProRoundedRegular'>" + velocidade + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_driver) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(motorista) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_model) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(modelo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_color) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(cor) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_vehicle_battery) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(bateriaVeiculo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_device_battery) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(bateriaDispositivo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_ignition) + ": </strong> ");
        // Only an icon path starts with "file:", so this check tells an asset image (rendered as
        // an img) apart from the placeholder text (rendered escaped in a span). The same test is
        // used for the block status below.
        popup.append(ignicao.startsWith("file:") ? "<img src='" + ignicao + "' width='16px' height='16px' /> <br> " : "<span class='textSfProRoundedRegular'>" + escaparHtmlJs(ignicao) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_block) + ": </strong> ");
        popup.append(bloqueio.startsWith("file:") ? "<img src='" + bloqueio + "' width='16px' height='16px' /> <br> " : "<span class='textSfProRoundedRegular'>" + escaparHtmlJs(bloqueio) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_odometer) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(odometro) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_temperature) + ": </strong><span class='textSfProRoundedRegular'>" + temperatura + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_fuel_tank_level) + ": </strong><span class='textSfProRoundedRegular'>" + nivelCombustivel + " </span> <br> ");
        // The div is closed here, so the optional details link below sits outside the left-aligned
        // block.
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_location) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(localizacao) + "</span></div> <br> ");
        // visualizarDetalhes is a boxed Boolean that is unboxed here, so callers must pass a
        // non-null value.
        if (visualizarDetalhes) {
            popup.append(
                    "<a href='#' style='text-decoration: none;' onclick='moveToNextScreen(\\\"" + escaparArgumentoJs(veiculoMobile.getPlaca()) + "\\\");'>" +
                            "<img src='file:///android_asset/icones_js/info.png' width='20px' height='20px' " +
                            "style='display: block; margin-left: auto; margin-right: auto;' />" +
                            "</a> <br> \"");
        } else {
            // When there is no details link, only the closing quote of the JavaScript string
            // literal is added.
            popup.append("\"");
        }
        return popup.toString();
    }


    /**
     * Builds the quoted popup for the historical position at indice in the device's position list.
     * If the vehicle has a device, its list must be non-null and indice must be within 0 to
     * size-1, or get throws. There is no details link in this popup.
     */
    public String popupProaGoogleMaps(Context context, VeiculoMobile veiculoMobile, int indice) {

        StringBuilder popup = new StringBuilder();

        String dataPosicao = context.getString(R.string.popup_without_information);
        String dataEvento = context.getString(R.string.popup_without_information);
        String dataComunicacao = context.getString(R.string.popup_without_information);
        Double velocidade = 0.0;
        Double temperatura = 0.0;
        Double nivelCombustivel = 0.0;
        String responsavel = context.getString(R.string.popup_without_information);
        String motorista = context.getString(R.string.popup_without_information);
        String modelo = context.getString(R.string.popup_without_information);
        String cor = context.getString(R.string.popup_without_information);
        String bateriaVeiculo = context.getString(R.string.popup_without_information);
        String bateriaDispositivo = context.getString(R.string.popup_without_information);
        String ignicao = context.getString(R.string.popup_without_information);
        String bloqueio = context.getString(R.string.popup_without_information);
        String odometro = context.getString(R.string.popup_without_information);
        String localizacao = context.getString(R.string.popup_without_information);

        PosicaoMobile posicaoMobile;

        // A null device or a null entry at indice leaves every field at its default. Owner, model
        // and colour are read inside this branch too, so in that case they show the placeholder
        // even when the vehicle itself has them.
        if (veiculoMobile.getDispositivoMobile() != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {

                // The entry is read once into posicaoMobile, so the checks below need no repeated
                // list lookups.
                posicaoMobile = veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice);

                if (posicaoMobile.getDataGPS() != null && !posicaoMobile.getDataGPS().isEmpty()) {
                    dataPosicao = posicaoMobile.getDataGPS();
                }

                if (posicaoMobile.getDataEvento() != null && !posicaoMobile.getDataEvento().isEmpty()) {
                    dataEvento = posicaoMobile.getDataEvento();
                }

                if (posicaoMobile.getDataGtw() != null && !posicaoMobile.getDataGtw().isEmpty()) {
                    dataComunicacao = posicaoMobile.getDataGtw();
                }

                if (posicaoMobile.getVelocidade() != null) {
                    velocidade = posicaoMobile.getVelocidade();
                }

                if (posicaoMobile.getTemperatura() != null) {
                    temperatura = posicaoMobile.getTemperatura();
                }

                if (posicaoMobile.getNivelCombustivel() != null) {
                    nivelCombustivel = posicaoMobile.getNivelCombustivel();
                }

                if (veiculoMobile.getResponsavel() != null && !veiculoMobile.getResponsavel().isEmpty()) {
                    responsavel = veiculoMobile.getResponsavel();
                }

                if (posicaoMobile.getMotorista() != null && !posicaoMobile.getMotorista().isEmpty()) {
                    motorista = posicaoMobile.getMotorista();
                }

                if (veiculoMobile.getModelo() != null && !veiculoMobile.getModelo().isEmpty()) {
                    modelo = veiculoMobile.getModelo();
                }

                if (veiculoMobile.getCor() != null && !veiculoMobile.getCor().isEmpty()) {
                    cor = veiculoMobile.getCor();
                }

                if (posicaoMobile.getBateriaVeiculo() != null && !posicaoMobile.getBateriaVeiculo().isEmpty()) {
                    bateriaVeiculo = posicaoMobile.getBateriaVeiculo();
                }

                if (posicaoMobile.getBateria() != null && !posicaoMobile.getBateria().isEmpty()) {
                    bateriaDispositivo = posicaoMobile.getBateria();
                }

                // A missing ignition or block status keeps the placeholder.
                if (posicaoMobile.getStatusIgnicao() != null) {
                    if (posicaoMobile.getStatusIgnicao() == 0) {
                        ignicao = "file:///android_asset/icones_js/ic_ignicao_off.png";
                    } else {
                        ignicao = "file:///android_asset/icones_js/ic_ignicao_on.png";
                    }
                }

                if (posicaoMobile.getStatusBloqueio() != null) {
                    if (posicaoMobile.getStatusBloqueio() == 0) {
                        bloqueio = "file:///android_asset/icones_js/ic_bloqueio_off.png";
                    } else {
                        bloqueio = "file:///android_asset/icones_js/ic_bloqueio_on.png";
                    }
                }

                if (posicaoMobile.getOdometroStr() != null && !posicaoMobile.getOdometroStr().isEmpty()) {
                    odometro = posicaoMobile.getOdometroStr();
                }

                if (posicaoMobile.getLocalizacao() != null && !posicaoMobile.getLocalizacao().isEmpty()) {
                    localizacao = posicaoMobile.getLocalizacao();
                }
            }
        }

        // The rendered lines follow the same order and markup as popupLastPositionGoogleMaps, so
        // the two popups look the same on the map.
        popup.append("\"<div style='text-align: left;'><strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_position_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataPosicao) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_event_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataEvento) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_comunication_date) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(dataComunicacao) + "</span> <br>  ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_owner) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(responsavel) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_speed) + ": </strong><span class='textSfProRoundedRegular'>" + velocidade + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_driver) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(motorista) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_model) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(modelo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_color) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(cor) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_vehicle_battery) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(bateriaVeiculo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_device_battery) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(bateriaDispositivo) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_ignition) + ": </strong> ");
        popup.append(ignicao.startsWith("file:") ? "<img src='" + ignicao + "' width='16px' height='16px' /> <br> " : "<span class='textSfProRoundedRegular'>" + escaparHtmlJs(ignicao) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_block) + ": </strong> ");
        popup.append(bloqueio.startsWith("file:") ? "<img src='" + bloqueio + "' width='16px' height='16px' /> <br> " : "<span class='textSfProRoundedRegular'>" + escaparHtmlJs(bloqueio) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_odometer) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(odometro) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_temperature) + ": </strong><span class='textSfProRoundedRegular'>" + temperatura + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" +context.getString(R.string.popup_fuel_tank_level) + ": </strong><span class='textSfProRoundedRegular'>" + nivelCombustivel + " </span> <br> ");
        // Unlike the current-position popup, the div ends the text with no trailing br, and the
        // closing quote follows straight after.
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_location) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(localizacao) + "</span></div> ");

        popup.append("\"");

        return popup.toString();
    }


    /**
     * Builds the quoted popup for an occurrence: its two timestamps, plate, event, description and
     * the location of its linked position. getPosicaoMobile on the occurrence must be non-null,
     * because its location is read without a null check.
     */
    public String popupNotificationGoogleMaps(Context context, OcorrenciasMobile ocorrenciasMobile) {

        StringBuilder popup = new StringBuilder();
        String dataOcorrencia = context.getString(R.string.popup_without_information);
        String dataEvento = context.getString(R.string.popup_without_information);
        String placa = context.getString(R.string.popup_without_information);
        String evento = context.getString(R.string.popup_without_information);
        String descricao = context.getString(R.string.popup_without_information);
        String localizacao = context.getString(R.string.popup_without_information);

        // A null timestamp keeps the placeholder. Otherwise it is formatted with the shared
        // pattern, giving two-digit day and month, a four-digit year, and 24-hour time with
        // seconds.
        if (ocorrenciasMobile.getDataOcorrencia() != null) {
            dataOcorrencia = sdf.format(ocorrenciasMobile.getDataOcorrencia());
        }

        if (ocorrenciasMobile.getDataEvento() != null) {
            dataEvento = sdf.format(ocorrenciasMobile.getDataEvento());
        }

        // Plate, event and description keep the placeholder when they are null or empty, just like
        // the position fields in the other builders.
        if (ocorrenciasMobile.getPlaca() != null && !ocorrenciasMobile.getPlaca().isEmpty()) {
            placa = ocorrenciasMobile.getPlaca();
        }

        if (ocorrenciasMobile.getEvento() != null && !ocorrenciasMobile.getEvento().isEmpty()) {
            evento = ocorrenciasMobile.getEvento();
        }

        if (ocorrenciasMobile.getDescricao() != null && !ocorrenciasMobile.getDescricao().isEmpty()) {
            descricao = ocorrenciasMobile.getDescricao();
        }

        if (ocorrenciasMobile.getPosicaoMobile().getLocalizacao() != null && !ocorrenciasMobile.getPosicaoMobile().getLocalizacao().isEmpty()) {
            localizacao = ocorrenciasMobile.getPosicaoMobile().getLocalizacao();
        }


        // The formatted dates are appended without escaping, because the pattern produces only
        // digits, slashes, colons and a space. The occurrence date is shown under the
        // communication-date label, and the placeholder is then shown unescaped as well.
        popup.append("\"<div><strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_comunication_date) + ": </strong><span class='textSfProRoundedRegular'>" + dataOcorrencia + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_event_date) + ": </strong><span class='textSfProRoundedRegular'>" + dataEvento + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_plate) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(placa) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" +context.getString(R.string.popup_event) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(evento) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_description) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(descricao) + "</span> <br> ");
        popup.append("<strong class='titleSfProRoundedBold'>" + context.getString(R.string.popup_location) + ": </strong><span class='textSfProRoundedRegular'>" + escaparHtmlJs(localizacao) + "</span></div> <br> ");
        popup.append("\"");

        return popup.toString();

    }

    /**
     * Builds the unquoted current-position fragment as label/value lines separated by br. Each
     * missing value is shown as the placeholder in italics, and some values get units appended.
     * veiculoMobile must be non-null. The escapes used, the \\\" in the link and the doubled
     * backslashes from escaparArgumentoJs, expect one more level of string-literal decoding, just
     * as in the quoted variants.
     */
    String popupPosicaoToString(VeiculoMobile veiculoMobile, boolean visualizarDetalhes, Context context) {

        StringBuilder popup = new StringBuilder();

        // Every field follows the same shape: a bold label, then either the escaped value or the
        // italic placeholder, then a br before the next label. There is no br after the last field
        // unless the fleet line or the details link follows.
        popup.append("<strong>".concat(context.getString(R.string.popup_position_date)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getPosicaoMobile().getDataGPS() == null) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                // equals("") matches the isEmpty checks used elsewhere, so null and empty dates
                // are handled alike.
                if (veiculoMobile.getPosicaoMobile().getDataGPS().equals("")) {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                } else {
                    popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getDataGPS()));
                }
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_event_date)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getPosicaoMobile().getDataEvento() == null) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                if (veiculoMobile.getPosicaoMobile().getDataEvento().equals("")) {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                } else {
                    popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getDataEvento()));
                }
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_comunication_date)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getPosicaoMobile().getDataGtw() == null) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                if (veiculoMobile.getPosicaoMobile().getDataGtw().equals("")) {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                } else {
                    popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getDataGtw()));
                }
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_owner)).concat(": </strong>"));
        if (veiculoMobile.getResponsavel() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getResponsavel().equals("")) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                popup.append(escaparHtmlJs(veiculoMobile.getResponsavel()));
            }
        }

        popup.append("<br>");

        // Speed is appended as the raw Double text with no unit, unlike popupProa, which adds
        // km/h.
        popup.append("<strong>".concat(context.getString(R.string.popup_speed)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getPosicaoMobile().getVelocidade() == null) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                if (veiculoMobile.getPosicaoMobile().getVelocidade().toString().equals("")) {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                } else {
                    popup.append(veiculoMobile.getPosicaoMobile().getVelocidade());
                }
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_driver)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getPosicaoMobile().getMotorista() == null) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                if (veiculoMobile.getPosicaoMobile().getMotorista().equals("")) {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                } else {
                    popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getMotorista()));
                }
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_model)).concat(": </strong>"));
        if (veiculoMobile.getModelo() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getModelo().equals("")) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                popup.append(escaparHtmlJs(veiculoMobile.getModelo()));
            }
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_color)).concat(": </strong>"));
        if (veiculoMobile.getCor() == null) {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        } else {
            if (veiculoMobile.getCor().equals("")) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                popup.append(escaparHtmlJs(veiculoMobile.getCor()));
            }
        }

        popup.append("<br>");

        // Vehicle battery gets " volts" appended after escaping; device battery is shown as it is,
        // with no unit.
        popup.append("<strong>".concat(context.getString(R.string.popup_vehicle_battery)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getBateriaVeiculo() != null && !veiculoMobile.getPosicaoMobile().getBateriaVeiculo().isEmpty()) {
                popup.append((escaparHtmlJs(veiculoMobile.getPosicaoMobile().getBateriaVeiculo()).concat(" volts")));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_device_battery)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getBateria() != null && !veiculoMobile.getPosicaoMobile().getBateria().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getBateria()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_ignition)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            // Ignition maps 0 to the off icon and any other value to the on icon. A null status,
            // like a null position, gives the italic placeholder.
            if (veiculoMobile.getPosicaoMobile().getStatusIgnicao() != null && !veiculoMobile.getPosicaoMobile().getStatusIgnicao().toString().equals("")) {
                if (veiculoMobile.getPosicaoMobile().getStatusIgnicao() == 0) {
                    popup.append("<img src='file:///android_asset/icones_js/ic_ignicao_off.png' width='16px' height='16px' />");
                } else {
                    popup.append("<img src='file:///android_asset/icones_js/ic_ignicao_on.png' width='16px' height='16px'/>");
                }
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_block)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getStatusBloqueio() != null && !veiculoMobile.getPosicaoMobile().getStatusBloqueio().toString().equals("")) {
                if (veiculoMobile.getPosicaoMobile().getStatusBloqueio() == 0) {
                    popup.append("<img src='file:///android_asset/icones_js/ic_bloqueio_off.png' width='16px' height='16px' />");
                } else {
                    popup.append("<img src='file:///android_asset/icones_js/ic_bloqueio_on.png' width='16px' height='16px' >");
                }
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_odometer)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getOdometroStr() != null && !veiculoMobile.getPosicaoMobile().getOdometroStr().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getOdometroStr()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        // A temperature of 0.0 is a real reading here and is printed as "0.0 ºC"; only null counts
        // as missing.
        popup.append("<strong>".concat(context.getString(R.string.popup_temperature)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            if (veiculoMobile.getPosicaoMobile().getTemperatura() != null) {
                popup.append((String.valueOf(veiculoMobile.getPosicaoMobile().getTemperatura())).concat(" ºC"));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_fuel_tank_level)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            // A fuel level of exactly 0.0 is treated like null and shows the placeholder. Any
            // other value gets "%" appended, for example 37.5 becomes "37.5%".
            if (veiculoMobile.getPosicaoMobile().getNivelCombustivel() != null && veiculoMobile.getPosicaoMobile().getNivelCombustivel() != 0.0) {
                popup.append((String.valueOf(veiculoMobile.getPosicaoMobile().getNivelCombustivel())).concat("%"));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_location)).concat(": </strong>"));
        if (veiculoMobile.getPosicaoMobile() != null) {
            // Location is the only field here that checks null and empty in a single condition;
            // both cases give the placeholder.
            if (veiculoMobile.getPosicaoMobile().getLocalizacao() == null || veiculoMobile.getPosicaoMobile().getLocalizacao().equals("")) {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            } else {
                popup.append(escaparHtmlJs(veiculoMobile.getPosicaoMobile().getLocalizacao()));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        // The fleet line appears only when the parameter loaded at construction exists with value
        // "1" and the vehicle's fleet is non-empty. Its br comes first, so when the line is
        // skipped, nothing extra follows the location.
        if (ppVisualizarFrota != null && ppVisualizarFrota.getValor().equals("1")) {
            if (veiculoMobile.getFrota() != null && !veiculoMobile.getFrota().isEmpty()) {
                popup.append("<br>");

                popup.append("<strong>".concat(context.getString(R.string.popup_frota)).concat(": </strong>"));

                popup.append(escaparHtmlJs(veiculoMobile.getFrota()));
            }
        }

        // The details link comes after a br, centred in its own div with a top margin, and
        // moveToNextScreen receives the plate as encoded by escaparArgumentoJs.
        if (visualizarDetalhes) {
            popup.append("<br><div style='text-align: center; margin-top: 10px;'> " +
                    "<a href='#' onclick='moveToNextScreen(\\\"".concat(escaparArgumentoJs(veiculoMobile.getPlaca())).concat("\\\");'>" +
                            "<img src='file:///android_asset/icones_js/info.png' width='20px' height='20px' /> " +
                            "</a>") +
                    "</div>");
        }

        return popup.toString();
    }

    /**
     * Builds the popup for the position at indice as a plain HTML fragment. Values go through
     * escaparHtmlJs, as the text is placed inside a JavaScript string literal. The vehicle must
     * have a device, and indice must exist in its list.
     */
    String popupProa(VeiculoMobile veiculoMobile, int indice, Context context) {

        // Each position field below reads the entry again by index with get(indice), so every
        // field sees the same entry and the list is never changed here.
        StringBuilder popup = new StringBuilder();

        // The plate is the first line and is not checked for null or empty, unlike every other
        // field in this method.
        popup.append("<strong>".concat(context.getString(R.string.popup_plate)).concat(":</strong> ").concat(escaparHtmlJs(veiculoMobile.getPlaca())));

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_position_date)).concat(": </strong>"));
        // A null entry gives the placeholder. For a present entry, the three date fields are
        // tested only with isEmpty, so they are expected to be non-null strings; an empty one
        // shows the placeholder.
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (!veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataGPS().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataGPS()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_event_date)).concat(": </strong>"));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (!veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataEvento().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataEvento()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_comunication_date)).concat(": </strong>"));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (!veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataGtw().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getDataGtw()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        // ignição
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            // Ignition and block write their bold label inside each branch rather than before the
            // check. The icons here use double-quoted attributes and alt texts, unlike the
            // single-quoted attributes in the other builders.
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusIgnicao() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusIgnicao().toString().equals("")) {
                if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusIgnicao() == 0) {
                    popup.append("<strong>".concat(context.getString(R.string.popup_ignition)).concat(":</strong> <img src=\"file:///android_asset/icones_js/ic_ignicao_off.png\" alt=\"Off\" width=\"16px\" height=\"16px\">"));
                } else {
                    popup.append("<strong>".concat(context.getString(R.string.popup_ignition)).concat(":</strong> <img src=\"file:///android_asset/icones_js/ic_ignicao_on.png\" alt=\"On\" width=\"16px\" height=\"16px\">"));
                }
            } else {
                popup.append("<strong>".concat(context.getString(R.string.popup_ignition)).concat(":</strong>").concat("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>")));
            }
        } else {
            popup.append("<strong>".concat(context.getString(R.string.popup_ignition)).concat(":</strong>").concat("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>")));
        }

        popup.append("<br>");

        // bloqueio
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusBloqueio() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusBloqueio().toString().equals("")) {
                if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getStatusBloqueio() == 0) {
                    popup.append("<strong>".concat(context.getString(R.string.popup_block)).concat(":</strong> <img src=\"file:///android_asset/icones_js/ic_bloqueio_off.png\" alt=\"Off\" width=\"16px\" height=\"16px\">"));
                } else {
                    popup.append("<strong>".concat(context.getString(R.string.popup_block)).concat(":</strong> <img src=\"file:///android_asset/icones_js/ic_bloqueio_on.png\" alt=\"On\" width=\"16px\" height=\"16px\">"));
                }
            } else {
                popup.append("<strong>".concat(context.getString(R.string.popup_block)).concat(":</strong>").concat("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>")));
            }
        } else {
            popup.append("<strong>".concat(context.getString(R.string.popup_block)).concat(":</strong>").concat("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>")));
        }

        popup.append("<br>");

        // Speed gets " km/h" appended, for example 60.0 becomes "60.0 km/h". A null speed or entry
        // gives the placeholder.
        popup.append("<strong>".concat(context.getString(R.string.popup_speed)).concat(":</strong> "));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getVelocidade() != null) {
                popup.append(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getVelocidade().toString().concat(" km/h"));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_driver)).concat(":</strong> "));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getMotorista() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getMotorista().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getMotorista()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_odometer)).concat(": </strong>"));
        // The odometer and fuel blocks also check the list itself for null before indexing; the
        // other fields index it directly.
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile() != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
                if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getOdometroStr() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getOdometroStr().isEmpty()) {
                    popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getOdometroStr()));
                } else {
                    popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
                }
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_temperature)).concat(": </strong>"));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getTemperatura() != null) {
                popup.append((String.valueOf(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getTemperatura())).concat(" ºC"));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_fuel_tank_level)).concat(": </strong>"));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile() != null) {
            // As in popupPosicaoToString, a fuel level of exactly 0.0 counts as missing, while
            // temperature shows 0.0 as a reading.
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null && veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getNivelCombustivel() != null && veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getNivelCombustivel() != 0.0) {
                popup.append((String.valueOf(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getNivelCombustivel())).concat("%"));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_location)).concat(":</strong> "));
        if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice) != null) {
            if (veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getLocalizacao() != null && !veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getLocalizacao().isEmpty()) {
                popup.append(escaparHtmlJs(veiculoMobile.getDispositivoMobile().getListPosicaoMobile().get(indice).getLocalizacao()));
            } else {
                popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
            }
        } else {
            popup.append("<i>".concat(context.getString(R.string.popup_without_information)).concat("</i>"));
        }

        // Ends with the location and no trailing br or details link.
        return popup.toString();
    }

    /**
     * Builds the unquoted occurrence fragment with the same fields and order as
     * popupNotificationGoogleMaps, but as plain br-separated lines. getPosicaoMobile on the
     * occurrence must be non-null, because its location is read directly.
     */
    public String popupNotificacaoAncora(Context context, OcorrenciasMobile ocorrenciasMobile) {

        StringBuilder popup = new StringBuilder();

        // A local formatter with the same pattern as the shared field, so this method does not
        // touch the shared instance.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        popup.append("<strong>".concat(context.getString(R.string.popup_comunication_date)).concat(": </strong>"));
        if (ocorrenciasMobile.getDataOcorrencia() != null) {
            // Formatted dates are appended unescaped, because the pattern produces only digits,
            // slashes, colons and a space.
            popup.append(sdf.format(ocorrenciasMobile.getDataOcorrencia()));
        } else {
            // Unlike the other builders, this method uses a fixed literal for missing values
            // instead of the popup_without_information resource, so that text does not follow the
            // device locale.
            popup.append("<i>Sem informação</i>");
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_event_date)).concat(": </strong>"));
        if (ocorrenciasMobile.getDataEvento() != null) {
            popup.append(sdf.format(ocorrenciasMobile.getDataEvento()));
        } else {
            popup.append("<i>Sem informação</i>");
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_plate)).concat(": </strong>"));
        // Plate, event and description are escaped only when present. A null or empty value gives
        // the same fixed italic literal.
        if (ocorrenciasMobile.getPlaca() != null && !ocorrenciasMobile.getPlaca().isEmpty()) {
            popup.append(escaparHtmlJs(ocorrenciasMobile.getPlaca()));
        } else {
            popup.append("<i>Sem informação</i>");
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_event)).concat(": </strong>"));
        if (ocorrenciasMobile.getEvento() != null && !ocorrenciasMobile.getEvento().isEmpty()) {
            popup.append(escaparHtmlJs(ocorrenciasMobile.getEvento()));
        } else {
            popup.append("<i>Sem informação</i>");
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_description)).concat(": </strong>"));
        if (ocorrenciasMobile.getDescricao() != null && !ocorrenciasMobile.getDescricao().isEmpty()) {
            popup.append(escaparHtmlJs(ocorrenciasMobile.getDescricao()));
        } else {
            popup.append("<i>Sem informação</i>");
        }

        popup.append("<br>");

        popup.append("<strong>".concat(context.getString(R.string.popup_location)).concat(": </strong>"));
        // Location follows the same null-or-empty rule as the other text fields; it is the last
        // line, with no trailing br.
        if (ocorrenciasMobile.getPosicaoMobile().getLocalizacao() != null && !ocorrenciasMobile.getPosicaoMobile().getLocalizacao().isEmpty()) {
            popup.append(escaparHtmlJs(ocorrenciasMobile.getPosicaoMobile().getLocalizacao()));
        } else {
            popup.append("<i>Sem informação</i>");
        }

        return popup.toString();
    }

}
