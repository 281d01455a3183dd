/*
 * Stores one alarm record as a Realm object that Jackson can also fill from JSON. It holds
 * identifiers, number, owner, address with coordinates, and flags for deleted, read, icon and
 * photo. It also holds a timeout in hours and linked lists of partitions and users. The class only
 * holds state: every method is a plain getter or setter, and the full constructor assigns each
 * argument straight to its field. Boxed fields such as the ids and horasTimeout can be null, while
 * the booleans and coordinates default to false and 0.0.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Lets Jackson skip JSON properties that have no matching field instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmeMobile extends RealmObject {

    /**
     * The ids are boxed Longs, so a record without one holds null rather than 0.
     */
    private Long id;
    private Long id_cliente;
    private Long id_endereco;
    private String numero;
    private Long id_receptora_grupo;
    private Long aplicacaoid;
    /**
     * Primitive flags default to false, so an absent flag and an explicit false look the same.
     */
    private boolean deletado;
    private Long usuariocadastro;
    private Long usuarioatualizacao;
    private String fusoProp;
    private String endereco;
    /**
     * Coordinates are primitive doubles; a missing position reads as 0.0 rather than null.
     */
    private double lat;
    private double lng;
    private String proprietario;
    private boolean lido;
    private boolean icone;
    private boolean foto;
    /**
     * Nullable, so a missing timeout stays distinct from a timeout of zero hours.
     */
    private Integer horasTimeout;

    /**
     * To-many links to partition and user objects; they are null until set when the no-arg
     * constructor is used.
     */
    private RealmList<ParticaoAlarme> particoes;
    private RealmList<UsuarioAlarme> usuarios;

    /**
     * No-argument constructor used by Realm and by Jackson before fields are filled through
     * setters.
     */
    public AlarmeMobile() {

    }

    /**
     * Assigns all twenty arguments in order; the two RealmList arguments are stored as passed.
     */
    public AlarmeMobile(Long id, Long id_cliente, Long id_endereco, String numero,
                        Long id_receptora_grupo, Long aplicacaoid, boolean deletado,
                        Long usuariocadastro, Long usuarioatualizacao, String fusoProp,
                        String endereco, double lat, double lng, String proprietario, boolean lido,
                        boolean icone, boolean foto, Integer horasTimeout, RealmList<ParticaoAlarme> particoes, RealmList<UsuarioAlarme> usuarios) {
        this.id = id;
        this.id_cliente = id_cliente;
        this.id_endereco = id_endereco;
        this.numero = numero;
        this.id_receptora_grupo = id_receptora_grupo;
        this.aplicacaoid = aplicacaoid;
        this.deletado = deletado;
        this.usuariocadastro = usuariocadastro;
        this.usuarioatualizacao = usuarioatualizacao;
        this.fusoProp = fusoProp;
        this.endereco = endereco;
        this.lat = lat;
        this.lng = lng;
        this.proprietario = proprietario;
        this.lido = lido;
        this.icone = icone;
        this.foto = foto;
        this.horasTimeout = horasTimeout;
        this.particoes = particoes;
        this.usuarios = usuarios;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(Long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public Long getId_endereco() {
        return id_endereco;
    }

    public void setId_endereco(Long id_endereco) {
        this.id_endereco = id_endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Long getId_receptora_grupo() {
        return id_receptora_grupo;
    }

    public void setId_receptora_grupo(Long id_receptora_grupo) {
        this.id_receptora_grupo = id_receptora_grupo;
    }

    public Long getAplicacaoid() {
        return aplicacaoid;
    }

    public void setAplicacaoid(Long aplicacaoid) {
        this.aplicacaoid = aplicacaoid;
    }

    /**
     * Returns the stored flag only; nothing in this class filters deleted records.
     */
    public boolean isDeletado() {
        return deletado;
    }

    public void setDeletado(boolean deletado) {
        this.deletado = deletado;
    }

    public Long getUsuariocadastro() {
        return usuariocadastro;
    }

    public void setUsuariocadastro(Long usuariocadastro) {
        this.usuariocadastro = usuariocadastro;
    }

    public Long getUsuarioatualizacao() {
        return usuarioatualizacao;
    }

    public void setUsuarioatualizacao(Long usuarioatualizacao) {
        this.usuarioatualizacao = usuarioatualizacao;
    }

    public String getFusoProp() {
        return fusoProp;
    }

    public void setFusoProp(String fusoProp) {
        this.fusoProp = fusoProp;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getProprietario() {
        return proprietario;
    }

    public void setProprietario(String proprietario) {
        this.proprietario = proprietario;
    }

    public boolean isLido() {
        return lido;
    }

    public void setLido(boolean lido) {
        this.lido = lido;
    }

    public boolean isIcone() {
        return icone;
    }

    public void setIcone(boolean icone) {
        this.icone = icone;
    }

    public boolean isFoto() {
        return foto;
    }

    public void setFoto(boolean foto) {
        this.foto = foto;
    }

    public Integer getHorasTimeout() {
        return horasTimeout;
    }

    public void setHorasTimeout(Integer horasTimeout) {
        this.horasTimeout = horasTimeout;
    }

    /**
     * Returns the field as held, which is null on an object built without partitions.
     */
    public RealmList<ParticaoAlarme> getParticoes() {
        return particoes;
    }

    public void setParticoes(RealmList<ParticaoAlarme> particoes) {
        this.particoes = particoes;
    }

    /**
     * Same as the partitions list: null unless set through the constructor or setter.
     */
    public RealmList<UsuarioAlarme> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(RealmList<UsuarioAlarme> usuarios) {
        this.usuarios = usuarios;
    }
}
