/*
 * Holds one reported vehicle position as a Realm object that Jackson reads from JSON, ignoring
 * unknown properties. It keeps timestamps as strings, coordinates, location text, ignition and
 * lock status, event data, speed and driver. It also keeps extra readings such as proa, rpm,
 * odometer, fuel level, temperature and battery. Every numeric field is boxed, so a value missing
 * from the source stays null instead of zero. The twelve-argument constructor fills only the core
 * fields; the rest go through setters.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PosicaoMobile extends RealmObject {

    private Long id;
    /**
     * Dates are kept as text exactly as received; no parsing or format check happens here.
     */
    private String dataGPS;
    private String dataGtw;
    private Double latitude;
    private Double longitude;
    private String localizacao;
    /**
     * Status codes are nullable integers; this class does not define what their values mean.
     */
    private Integer statusIgnicao;
    private Integer statusBloqueio;
    private String dataEvento;
    private String descricaoEvento;
    private Double velocidade;
    private String motorista;
    /**
     * These extra readings are not set by the constructor and stay null until their setters run.
     */
    private Double proa;
    private Integer rpm;
    /**
     * The odometer exists both as this Integer and as odometroStr text; the two are set
     * independently and never derived from each other.
     */
    private Integer odometro;
    private Double nivelCombustivel;
    private Double temperatura;
    /**
     * Battery values are strings, so no unit or range is enforced.
     */
    private String bateriaVeiculo;
    private String bateria;
    private String odometroStr;
    /**
     * A separate driver field, set only through its setter and independent of motorista.
     */
    private String motoristaRE;

    /**
     * No-argument constructor for Realm and Jackson.
     */
    public PosicaoMobile() {

    }

    /**
     * Sets the first twelve fields. Proa, rpm, odometro, nivelCombustivel, temperatura, both
     * battery fields, odometroStr and motoristaRE stay null.
     */
    public PosicaoMobile(Long id, String dataGPS,
                         String dataGtw, Double latitude,
                         Double longitude, String localizacao,
                         Integer statusIgnicao, Integer statusBloqueio,
                         String dataEvento, String descricaoEvento,
                         Double velocidade, String motorista) {
        this.id = id;
        this.dataGPS = dataGPS;
        this.dataGtw = dataGtw;
        this.latitude = latitude;
        this.longitude = longitude;
        this.localizacao = localizacao;
        this.statusIgnicao = statusIgnicao;
        this.statusBloqueio = statusBloqueio;
        this.dataEvento = dataEvento;
        this.descricaoEvento = descricaoEvento;
        this.velocidade = velocidade;
        this.motorista = motorista;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataGPS() {
        return dataGPS;
    }

    public void setDataGPS(String dataGPS) {
        this.dataGPS = dataGPS;
    }

    public String getDataGtw() {
        return dataGtw;
    }

    public void setDataGtw(String dataGtw) {
        this.dataGtw = dataGtw;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public Integer getStatusIgnicao() {
        return statusIgnicao;
    }

    public void setStatusIgnicao(Integer statusIgnicao) {
        this.statusIgnicao = statusIgnicao;
    }

    public Integer getStatusBloqueio() {
        return statusBloqueio;
    }

    public void setStatusBloqueio(Integer statusBloqueio) {
        this.statusBloqueio = statusBloqueio;
    }

    public String getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(String dataEvento) {
        this.dataEvento = dataEvento;
    }

    public String getDescricaoEvento() {
        return descricaoEvento;
    }

    public void setDescricaoEvento(String descricaoEvento) {
        this.descricaoEvento = descricaoEvento;
    }

    public Double getVelocidade() {
        return velocidade;
    }

    public void setVelocidade(Double velocidade) {
        this.velocidade = velocidade;
    }

    public String getMotorista() {
        return motorista;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }


    /**
     * Each extra-reading setter only assigns, with no range check; a negative value is kept as
     * given.
     */
    public void setProa(Double proa) {
        this.proa = proa;
    }

    public Double getProa() {
        return proa;
    }


    public void setRpm(Integer rpm) {
        this.rpm = rpm;
    }

    public Integer getRpm() {
        return rpm;
    }


    public void setOdometro(Integer odometro) {
        this.odometro = odometro;
    }

    public Integer getOdometro() {
        return odometro;
    }


    public void setNivelCombustivel(Double nivelCombustivel) {
        this.nivelCombustivel = nivelCombustivel;
    }

    public Double getNivelCombustivel() {
        return nivelCombustivel;
    }


    public void setTemperatura(Double temperatura) {
        this.temperatura = temperatura;
    }

    public Double getTemperatura() {
        return temperatura;
    }

    public void setBateriaVeiculo(String bateriaVeiculo) {
        this.bateriaVeiculo = bateriaVeiculo;
    }

    public String getBateriaVeiculo() {
        return bateriaVeiculo;
    }

    public void setBateria(String bateria) {
        this.bateria = bateria;
    }

    public String getBateria() {
        return bateria;
    }

    /**
     * Text form of the odometer; null unless setOdometroStr was called.
     */
    public String getOdometroStr() {
        return odometroStr;
    }

    public void setOdometroStr(String odometroStr) {
        this.odometroStr = odometroStr;
    }

    public String getMotoristaRE() {
        return motoristaRE;
    }

    public void setMotoristaRE(String motoristaRE) {
        this.motoristaRE = motoristaRE;
    }
}
