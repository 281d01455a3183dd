/*
 * Builds the label/value rows that the app's detail screens show for a vehicle, a trip summary, an
 * occurrence notification, a notification message and an occurrence record. Each public method
 * returns a new list of two-element String arrays, with index 0 holding the label and index 1 the
 * value, appended in a fixed order. Most labels come from string resources through the Context or
 * activity passed in, and most missing or empty values are replaced by the shared no-information
 * string. Dates are written as dd/MM/yyyy HH:mm:ss in the activity's current locale. The class
 * keeps no fields, so one instance can serve any number of calls.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import br.com.grooups.mportal.application.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.model.mobile.MensagemNotificacao;
import org.elviro.rastreamentoveicular.model.mobile.MensagemNotificacaoOcorrencia;
import org.elviro.rastreamentoveicular.model.mobile.OcorrenciasMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;

/**
 * Every method here follows the same pattern: create a two-slot array, put the label in slot 0,
 * choose the value or a fallback for slot 1, then append it, so row order in the list is the order
 * of the code.
 */
public class ListDataUtils {

    /**
     * Returns six rows for a trip: device number, total distance, maximum speed, average speed,
     * total time switched on and idle time with the engine running. Every check begins by testing
     * the vehicle itself and then its device, so a null veiculoFiltro or a vehicle without a
     * device gives six rows that all hold the no-information text instead of throwing.
     */
    public List<String[]> getListaDetalheRotaVeiculo(final VeiculoMobile veiculoFiltro, Context context){
        List<String[]> listDetail = new ArrayList<>();
        // numero de serie
        String[] serialNumberDetail = new String[2];
        serialNumberDetail[0] = context.getString(R.string.list_device);
        // The number is used only when it is non-null and non-empty; an empty string counts as
        // missing, just like null.
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null || veiculoFiltro.getDispositivoMobile().getNumeroStr() == null || veiculoFiltro.getDispositivoMobile().getNumeroStr().isEmpty()) {
            serialNumberDetail[1] = context.getString(R.string.list_without_information);
        } else {
            serialNumberDetail[1] = veiculoFiltro.getDispositivoMobile().getNumeroStr();
        }
        listDetail.add(serialNumberDetail);
        // distancia
        String[] distanceDetail = new String[2];
        distanceDetail[0] = context.getString(R.string.list_distance);
        // The distance string is shown exactly as received, with no unit added, so whatever unit
        // the source string carries is what the user sees.
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null || veiculoFiltro.getDispositivoMobile().getViagemDistanciaTotal() == null || veiculoFiltro.getDispositivoMobile().getViagemDistanciaTotal().isEmpty()) {
            distanceDetail[1] = context.getString(R.string.list_without_information);
        } else {
            distanceDetail[1] = veiculoFiltro.getDispositivoMobile().getViagemDistanciaTotal();
        }
        listDetail.add(distanceDetail);
        // velocidade maxima
        String[] maximumSpeedDetail = new String[2];
        maximumSpeedDetail[0] = context.getString(R.string.list_maximum_speed);
        // The speed values are only null-checked, unlike the string fields, and the unit is added
        // by concatenation, so a maximum speed of 87 is shown as "87 km/h".
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null  || veiculoFiltro.getDispositivoMobile().getViagemVelMaxima() == null) {
            maximumSpeedDetail[1] = context.getString(R.string.list_without_information);
        } else {
            maximumSpeedDetail[1] = veiculoFiltro.getDispositivoMobile().getViagemVelMaxima() + " km/h";
        }
        listDetail.add(maximumSpeedDetail);
        // velocidade media
        String[] averageSpeedDetail = new String[2];
        averageSpeedDetail[0] = context.getString(R.string.list_average_speed);
        // The average speed uses the same rule as the maximum: any non-null value is printed as
        // given and followed by " km/h".
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null  || veiculoFiltro.getDispositivoMobile().getViagemVelocidadeMedia() == null) {
            averageSpeedDetail[1] = context.getString(R.string.list_without_information);
        } else {
            averageSpeedDetail[1] = veiculoFiltro.getDispositivoMobile().getViagemVelocidadeMedia() + " km/h";
        }
        listDetail.add(averageSpeedDetail);
        // tempo ligado
        String[] timeOnDetail = new String[2];
        timeOnDetail[0] = context.getString(R.string.list_total_on_time);
        // The total on-time string is copied unchanged; any formatting of hours or minutes has to
        // be done before it reaches this method.
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null  || veiculoFiltro.getDispositivoMobile().getTempoTotalLigado() == null || veiculoFiltro.getDispositivoMobile().getTempoTotalLigado().isEmpty()) {
            timeOnDetail[1] = context.getString(R.string.list_without_information);
        } else {
            timeOnDetail[1] = veiculoFiltro.getDispositivoMobile().getTempoTotalLigado();
        }
        listDetail.add(timeOnDetail);
        // tempo parado
        String[] stoppedTimeDetail = new String[2];
        stoppedTimeDetail[0] = context.getString(R.string.list_idle_engine);
        // Idle time follows the same null-or-empty rule as time switched on and is also copied
        // without reformatting.
        if (veiculoFiltro == null || veiculoFiltro.getDispositivoMobile() == null  || veiculoFiltro.getDispositivoMobile().getTempoTotalLigadoParado() == null || veiculoFiltro.getDispositivoMobile().getTempoTotalLigadoParado().isEmpty()) {
            stoppedTimeDetail[1] = context.getString(R.string.list_without_information);
        } else {
            stoppedTimeDetail[1] = veiculoFiltro.getDispositivoMobile().getTempoTotalLigadoParado();
        }
        listDetail.add(stoppedTimeDetail);

        return listDetail;
    }

    /**
     * Returns twenty-one rows describing a vehicle and its last position. It calls methods on
     * veiculoFiltro and on its position object with no null checks, so callers must pass a vehicle
     * whose position is set, otherwise a NullPointerException is thrown.
     */
    public List<String[]> getListaDetalheVeiculo(final VeiculoMobile veiculoFiltro, Context context){
        List<String[]> listDetail = new ArrayList<>();
        // placa
        String[] placaDetail = new String[2];
        placaDetail[0] = context.getString(R.string.list_plate);
        // Plate, chassis, owner, brand, model and colour are all read from the vehicle itself,
        // while dates, driver, batteries, ignition, block, location, odometer, temperature and
        // fuel are read from its position.
        if(veiculoFiltro.getPlaca() == null || veiculoFiltro.getPlaca().isEmpty()) {
            placaDetail[1] = context.getString(R.string.list_without_information);
        } else {
            placaDetail[1] = veiculoFiltro.getPlaca();
        }
        listDetail.add(placaDetail);

        // numero de serie
        String[] serialNumberDetail = new String[2];
        serialNumberDetail[0] = context.getString(R.string.list_device);
        // Only the presence of the device is checked here; when it exists, its number string is
        // copied whatever it holds.
        if (veiculoFiltro.getDispositivoMobile() != null) {
            serialNumberDetail[1] = veiculoFiltro.getDispositivoMobile().getNumeroStr();
        } else {
            serialNumberDetail[1] = context.getString(R.string.list_without_information);
        }
        listDetail.add(serialNumberDetail);

        // chassi
        String[] chassiDetail = new String[2];
        chassiDetail[0] = context.getString(R.string.list_chassi);
        if (veiculoFiltro.getChassi() == null || veiculoFiltro.getChassi().isEmpty()) {
            chassiDetail[1] = context.getString(R.string.list_without_information);
        } else {
            chassiDetail[1] = veiculoFiltro.getChassi();
        }
        listDetail.add(chassiDetail);

        // data gps
        String[] gpsDateDetail = new String[2];
        gpsDateDetail[0] = context.getString(R.string.list_position_date);
        // The GPS, event and communication dates arrive as strings and are shown unchanged, so
        // they are not passed through a date formatter like the dates in the notification methods.
        if (veiculoFiltro.getPosicaoMobile().getDataGPS() == null || veiculoFiltro.getPosicaoMobile().getDataGPS().isEmpty()) {
            gpsDateDetail[1] = context.getString(R.string.list_without_information);
        } else {
            gpsDateDetail[1] = veiculoFiltro.getPosicaoMobile().getDataGPS();
        }
        listDetail.add(gpsDateDetail);

        // data evento
        String[] eventDateDetail = new String[2];
        eventDateDetail[0] = context.getString(R.string.list_event_date);
        if (veiculoFiltro.getPosicaoMobile().getDataEvento() == null || veiculoFiltro.getPosicaoMobile().getDataEvento().isEmpty()) {
            eventDateDetail[1] = context.getString(R.string.list_without_information);
        } else {
            eventDateDetail[1] = veiculoFiltro.getPosicaoMobile().getDataEvento();
        }
        listDetail.add(eventDateDetail);

        // data de comunicação
        String[] comunicationDateDetail = new String[2];
        comunicationDateDetail[0] = context.getString(R.string.list_comunication_date);
        if (veiculoFiltro.getPosicaoMobile().getDataGtw() == null || veiculoFiltro.getPosicaoMobile().getDataGtw().isEmpty()) {
            comunicationDateDetail[1] = context.getString(R.string.list_without_information);
        } else {
            comunicationDateDetail[1] = veiculoFiltro.getPosicaoMobile().getDataGtw();
        }
        listDetail.add(comunicationDateDetail);

        // proprietario
        String[] ownerDetail = new String[2];
        ownerDetail[0] = context.getString(R.string.list_owner);
        if (veiculoFiltro.getResponsavel() == null || veiculoFiltro.getResponsavel().isEmpty()) {
            ownerDetail[1] = context.getString(R.string.list_without_information);
        } else {
            ownerDetail[1] = veiculoFiltro.getResponsavel();
        }
        listDetail.add(ownerDetail);

        // velocidade
        String[] speedDetail = new String[2];
        speedDetail[0] = context.getString(R.string.list_speed);
        // The pattern "###" has no decimal places and no grouping separator, so the speed is
        // rounded to a whole number with DecimalFormat's default half-even rounding. For example,
        // 72.5 becomes "72", 73.5 becomes "74" and 1234.6 becomes "1235". This row has no
        // missing-value branch and is always filled.
        DecimalFormat df= new DecimalFormat("###");
        String speed = df.format(veiculoFiltro.getPosicaoMobile().getVelocidade());
        speedDetail[1] = speed + " km/h";
        listDetail.add(speedDetail);

        // motorista
        String[] driverDetail = new String[2];
        driverDetail[0] = context.getString(R.string.list_driver);
        if (veiculoFiltro.getPosicaoMobile().getMotorista() == null || veiculoFiltro.getPosicaoMobile().getMotorista().isEmpty()) {
            driverDetail[1] = context.getString(R.string.list_without_information);
        } else {
            driverDetail[1] = veiculoFiltro.getPosicaoMobile().getMotorista();
        }
        listDetail.add(driverDetail);

        // RE
        String[] reDetail = new String[2];
        // The RE label is a literal rather than a resource, so it reads the same in every locale.
        reDetail[0] = "RE";
        if (veiculoFiltro.getPosicaoMobile().getMotoristaRE() == null || veiculoFiltro.getPosicaoMobile().getMotoristaRE().isEmpty()) {
            reDetail[1] = context.getString(R.string.list_without_information);
        } else {
            reDetail[1] = veiculoFiltro.getPosicaoMobile().getMotoristaRE();
        }
        listDetail.add(reDetail);

        // marca
        String[] brandDetail = new String[2];
        brandDetail[0] = context.getString(R.string.list_brand);
        if (veiculoFiltro.getMarca() == null || veiculoFiltro.getMarca().isEmpty()) {
            brandDetail[1] = context.getString(R.string.list_without_information);
        } else {
            brandDetail[1] = veiculoFiltro.getMarca();
        }
        listDetail.add(brandDetail);

        // modelo
        String[] modelDetail = new String[2];
        modelDetail[0] = context.getString(R.string.list_model);
        if (veiculoFiltro.getModelo() == null || veiculoFiltro.getModelo().isEmpty()) {
            modelDetail[1] = context.getString(R.string.list_without_information);
        } else {
            modelDetail[1] = veiculoFiltro.getModelo();
        }
        listDetail.add(modelDetail);

        // cor
        String[] colorDetail = new String[2];
        // This label is read from the activity held by ApplicationUtils rather than from the
        // context argument, so that activity must already be set when this method runs.
        colorDetail[0] = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().getString(R.string.list_color);
        if (veiculoFiltro.getCor() == null || veiculoFiltro.getCor().isEmpty()) {
            colorDetail[1] = context.getString(R.string.list_without_information);
        } else {
            colorDetail[1] = veiculoFiltro.getCor();
        }
        listDetail.add(colorDetail);

        // bataria do veiculo
        String[] vehicleBatteryDetail = new String[2];
        vehicleBatteryDetail[0] = context.getString(R.string.list_vehicle_battery);
        if (veiculoFiltro.getPosicaoMobile().getBateriaVeiculo() == null || veiculoFiltro.getPosicaoMobile().getBateriaVeiculo().isEmpty()) {
            vehicleBatteryDetail[1] = context.getString(R.string.list_without_information);
        } else {
            // Only the vehicle battery gets a unit: a value of "12.6" becomes "12.6 volts". The
            // device battery on the next row is shown without one.
            vehicleBatteryDetail[1] = veiculoFiltro.getPosicaoMobile().getBateriaVeiculo() + " volts";
        }
        listDetail.add(vehicleBatteryDetail);

        // bataria do dispositivo
        String[] deviceBatteryDetail = new String[2];
        deviceBatteryDetail[0] = context.getString(R.string.list_device_battery);
        if (veiculoFiltro.getPosicaoMobile().getBateria() == null || veiculoFiltro.getPosicaoMobile().getBateria().isEmpty()) {
            deviceBatteryDetail[1] = context.getString(R.string.list_without_information);
        } else {
            deviceBatteryDetail[1] = veiculoFiltro.getPosicaoMobile().getBateria();
        }
        listDetail.add(deviceBatteryDetail);

        // igniçao
        String[] ignicaoDetail = new String[2];
        ignicaoDetail[0] = context.getString(R.string.list_ignition);
        // Ignition status has three outcomes: null gives no information, 0 gives off and any other
        // number, such as 1 or 2, gives on.
        if (veiculoFiltro.getPosicaoMobile().getStatusIgnicao() == null) {
            ignicaoDetail[1] = context.getString(R.string.list_without_information);
        } else {
            if (veiculoFiltro.getPosicaoMobile().getStatusIgnicao() == 0) {
                ignicaoDetail[1] = context.getString(R.string.list_off);
            } else {
                ignicaoDetail[1] = context.getString(R.string.list_on);
            }
        }
        listDetail.add(ignicaoDetail);

        // bloqueio
        String[] bloqueioDetail = new String[2];
        bloqueioDetail[0] = context.getString(R.string.list_block);
        // Block status uses the same mapping: null gives no information, 0 means unlocked and any
        // non-zero value means locked.
        if (veiculoFiltro.getPosicaoMobile().getStatusBloqueio() == null) {
            bloqueioDetail[1] = context.getString(R.string.list_without_information);
        } else {
            if (veiculoFiltro.getPosicaoMobile().getStatusBloqueio() == 0) {
                bloqueioDetail[1] = context.getString(R.string.list_block_status_unlocked);
            } else {
                bloqueioDetail[1] = context.getString(R.string.list_block_status_locked);
            }
        }
        listDetail.add(bloqueioDetail);

        // localizaçao
        String[] localizacaoDetail = new String[2];
        localizacaoDetail[0] = context.getString(R.string.list_location);
        if (veiculoFiltro.getPosicaoMobile().getLocalizacao() == null || veiculoFiltro.getPosicaoMobile().getLocalizacao().isEmpty()) {
            localizacaoDetail[1] = context.getString(R.string.list_without_information);
        } else {
            localizacaoDetail[1] = veiculoFiltro.getPosicaoMobile().getLocalizacao();
        }
        listDetail.add(localizacaoDetail);

        // Hodometro
        String[] odometroDetail = new String[2];
        odometroDetail[0] = context.getString(R.string.list_odometer);
        // The odometer is taken from its string form, so any formatting or unit comes from the
        // position object.
        if (veiculoFiltro.getPosicaoMobile().getOdometroStr() == null || veiculoFiltro.getPosicaoMobile().getOdometroStr().isEmpty()) {
            odometroDetail[1] = context.getString(R.string.list_without_information);
        } else {
            odometroDetail[1] = veiculoFiltro.getPosicaoMobile().getOdometroStr();
        }
        listDetail.add(odometroDetail);

        // Temperatura
        String[] temperaturaDetail = new String[2];
        temperaturaDetail[0] = context.getString(R.string.list_temperature);
        if (veiculoFiltro.getPosicaoMobile().getTemperatura() == null) {
            temperaturaDetail[1] = context.getString(R.string.list_without_information);
        } else {
            // A temperature of 25 becomes "25 ºC"; a temperature of zero is still shown, unlike a
            // fuel level of zero.
            temperaturaDetail[1] = veiculoFiltro.getPosicaoMobile().getTemperatura() + " ºC";
        }
        listDetail.add(temperaturaDetail);

        // Tanque de Combustivel
        String[] fuelTankLevelDetail = new String[2];
        fuelTankLevelDetail[0] = context.getString(R.string.list_fuel_tank_level);
        // A fuel level of exactly zero is treated as missing, so 0 and 0.0 both show the
        // no-information text, while 45.5 shows "45.5%".
        if(veiculoFiltro.getPosicaoMobile().getNivelCombustivel() == null || (veiculoFiltro.getPosicaoMobile().getNivelCombustivel().doubleValue() == 0d)) {
            fuelTankLevelDetail[1] = context.getString(R.string.list_without_information);
        } else {
            fuelTankLevelDetail[1] = veiculoFiltro.getPosicaoMobile().getNivelCombustivel() + "%";
        }

        listDetail.add(fuelTankLevelDetail);

        return listDetail;
    }

    /**
     * Returns eight rows for an occurrence notification, or an empty list when notificacao is
     * null. The message row reads mensagem only inside the non-null branch, so mensagem must be
     * non-null whenever notificacao is.
     */
    public List<String[]> getListaDetalheNotificacaoOcorrencia(AppCompatActivity activity, MensagemNotificacaoOcorrencia notificacao, MensagemNotificacao mensagem){
        List<String[]> listDetail = new ArrayList<>();

        // The locale only controls how the formatter prints; the numeric pattern itself does not
        // change, so "03/04/2024"-style output is the same shape in every locale.
        Locale locale = activity.getResources().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);

        if(notificacao != null) {
            // The time zone is a fixed offset three hours behind UTC with no daylight-saving rule.
            // For example, an occurrence at 15:00 UTC is formatted as 12:00:00 on the same day.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT-3"));

            String[] detailMensagem = new String[2];
            detailMensagem[0] = activity.getString(R.string.list_message);
            detailMensagem[1] = mensagem.getMensagem();
            listDetail.add(detailMensagem);

            String[] detailOccurrenceDate = new String[2];
            detailOccurrenceDate[0] = activity.getString(R.string.list_occurrence_date);
            detailOccurrenceDate[1] = sdf.format(notificacao.getDataOcorrencia());
            listDetail.add(detailOccurrenceDate);

            String[] detailLocalizacao = new String[2];
            detailLocalizacao[0] = activity.getString(R.string.list_location);
            // A missing location gives an empty string here instead of the no-information text
            // used elsewhere.
            detailLocalizacao[1] = notificacao.getLocalizacao() != null ? notificacao.getLocalizacao() : "";
            listDetail.add(detailLocalizacao);

            String[] detailMotorista = new String[2];
            detailMotorista[0] = activity.getString(R.string.list_driver);
            // When no owner is linked, the driver row shows a fixed Portuguese literal rather than
            // a string resource, so this fallback is not translated.
            detailMotorista[1] = notificacao.getProprietario() != null ? notificacao.getProprietario() : "Sem Motorista Vinculado";
            listDetail.add(detailMotorista);

            String[] detailPlaca = new String[2];
            detailPlaca[0] = activity.getString(R.string.list_plate);
            // Plate, description, event and owner are copied without null checks, so a null value
            // is stored in slot 1 as it is.
            detailPlaca[1] = notificacao.getPlaca();
            listDetail.add(detailPlaca);

            String[] detailDescricao = new String[2];
            detailDescricao[0] = activity.getString(R.string.list_description);
            detailDescricao[1] = notificacao.getDescricao();
            listDetail.add(detailDescricao);

            String[] detailEvento = new String[2];
            detailEvento[0] = activity.getString(R.string.list_event_date);
            detailEvento[1] = notificacao.getEvento();
            listDetail.add(detailEvento);

            String[] detailProprietario = new String[2];
            detailProprietario[0] = activity.getString(R.string.list_owner);
            detailProprietario[1] = notificacao.getProprietario();
            listDetail.add(detailProprietario);
        }

        return listDetail;
    }

    /**
     * Returns four rows for a notification message: received date, read date, full text and extra
     * data. The labels are Portuguese literals, not resources, and no time zone is set on the
     * formatter, so dates are shown in the device's default zone.
     */
    public List<String[]> getListaDetalheNotificacaoParametrosMensagem(AppCompatActivity activity, MensagemNotificacao notificacao){
        List<String[]> listDetail = new ArrayList<>();

        Locale locale = activity.getResources().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);

        String[] detailReceivedDate = new String[2];
        detailReceivedDate[0] = "Data de Recebimento";
        // The received date is formatted directly, so notificacao and its received date must both
        // be set.
        detailReceivedDate[1] = sdf.format(notificacao.getDataRecebimento());
        listDetail.add(detailReceivedDate);

        String[] detailReadDate = new String[2];
        detailReadDate[0] = "Data da Leitura";
        // An unread message has no read date, so the current moment is shown instead. The value
        // therefore changes each time the list is rebuilt.
        detailReadDate[1] = sdf.format(notificacao.getDataLeitura() != null ? notificacao.getDataLeitura() : new Date());
        listDetail.add(detailReadDate);

        String[] detailFullDescription = new String[2];
        detailFullDescription[0] = "Descrição Completa";
        detailFullDescription[1] = notificacao.getMensagem();
        listDetail.add(detailFullDescription);

        String[] detailExtraData = new String[2];
        detailExtraData[0] = "Dados Complementares";
        // The extra data is copied as it is and may leave slot 1 null.
        detailExtraData[1] = notificacao.getDados();
        listDetail.add(detailExtraData);

        return listDetail;
    }

    /**
     * Returns up to six rows for an occurrence record, or an empty list when ocorrencia is null.
     * Dates go through the formatter in the device's default time zone, and every value falls back
     * to the no-information text when it is missing.
     */
    public List<String[]> getListaDetalheNotificacaoParametrosAncora(AppCompatActivity activity, OcorrenciasMobile ocorrencia){
        List<String[]> listDetail = new ArrayList<>();

        Locale locale = activity.getResources().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);

        String[] detailOccurrenceDate = new String[2];
        detailOccurrenceDate[0] = activity.getString(R.string.popup_comunication_date);
        // The null check comes after the first label is built, so in that case the half-filled
        // array is simply discarded and the empty list is returned.
        if(ocorrencia == null) return listDetail;
        if (ocorrencia.getDataOcorrencia() != null) {
            detailOccurrenceDate[1] = sdf.format(ocorrencia.getDataOcorrencia());
        } else {
            detailOccurrenceDate[1] = activity.getString(R.string.list_without_information);
        }
        listDetail.add(detailOccurrenceDate);

        String[] detailEventDate = new String[2];
        detailEventDate[0] = activity.getString(R.string.popup_event_date);
        if (ocorrencia.getDataEvento() != null) {
            detailEventDate[1] = sdf.format(ocorrencia.getDataEvento());
        } else {
            detailEventDate[1] = activity.getString(R.string.list_without_information);
        }
        listDetail.add(detailEventDate);

        String[] detailPlaca = new String[2];
        detailPlaca[0] = activity.getString(R.string.popup_plate);
        if (ocorrencia.getPlaca() == null || ocorrencia.getPlaca().isEmpty()) {
            detailPlaca[1] = activity.getString(R.string.list_without_information);
        } else {
            detailPlaca[1] = ocorrencia.getPlaca();
        }
        listDetail.add(detailPlaca);

        String[] detailEvento = new String[2];
        detailEvento[0] = activity.getString(R.string.popup_event);
        if (ocorrencia.getEvento() == null || ocorrencia.getEvento().isEmpty()) {
            detailEvento[1] = activity.getString(R.string.list_without_information);
        } else {
            detailEvento[1] = ocorrencia.getEvento();
        }
        listDetail.add(detailEvento);

        String[] detailDescription = new String[2];
        detailDescription[0] = activity.getString(R.string.popup_description);
        if (ocorrencia.getDescricao() == null || ocorrencia.getDescricao().isEmpty()) {
            detailDescription[1] = activity.getString(R.string.list_without_information);
        } else {
            detailDescription[1] = ocorrencia.getDescricao();
        }
        listDetail.add(detailDescription);

        String[] detailLocalizacao = new String[2];
        detailLocalizacao[0] = activity.getString(R.string.popup_location);
        // The location comes from the nested position, so both the position and its location text
        // are checked before use.
        if (ocorrencia.getPosicaoMobile() == null || ocorrencia.getPosicaoMobile().getLocalizacao() == null || ocorrencia.getPosicaoMobile().getLocalizacao().isEmpty()) {
            detailLocalizacao[1] = activity.getString(R.string.list_without_information);
        } else {
            detailLocalizacao[1] = ocorrencia.getPosicaoMobile().getLocalizacao();
        }
        listDetail.add(detailLocalizacao);

        return listDetail;
    }
}
