/*
 * Maps the same twelve constant names as LinksContingenciaEnum to primary base URLs. Each value is
 * fixed when its constant is created, and getUrl() returns it unchanged. Nothing in the enum
 * changes it afterwards.
 */
package org.elviro.rastreamentoveicular.enums;

/**
 * Representar os links na default em uma Enum
 */

public enum LinksEnum {

    ALLRASTER("https://service01.primary.example"),
    ALLTECH("https://service02.primary.example"),
    APROVESC("https://service03.primary.example"),
    COM1("https://service04.primary.example"),
    COM2("https://service05.primary.example"),
    COM3("https://service06.primary.example"),
    COMBRASIL("https://service07.primary.example"),
    INVIOSIGA("https://service08.primary.example"),
    NACIONALGPS("https://service09.primary.example"),
    SIMPLESGPS("https://service10.primary.example"),
    VIVO("https://service11.primary.example"),
    TRACKER("https://service12.primary.example");

    private String url;

    LinksEnum(String url){
        this.url = url;
    }

    public String getUrl(){ return this.url; }
}
