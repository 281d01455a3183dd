/*
 * Maps twelve constant names to backup base URLs. Each URL is set once by the constructor and read
 * back through getUrl(). The names and their order match LinksEnum, so each constant name gives
 * one URL here and one URL there.
 */
package org.elviro.rastreamentoveicular.enums;

/**
 * Representar os links de contingencia em uma Enum
 */

public enum LinksContingenciaEnum {

    ALLRASTER("https://service01.backup.example"),
    ALLTECH("https://service02.backup.example"),
    APROVESC("https://service03.backup.example"),
    COM1("https://service04.backup.example"),
    COM2("https://service05.backup.example"),
    COM3("https://service06.backup.example"),
    COMBRASIL("https://service07.backup.example"),
    INVIOSIGA("https://service08.backup.example"),
    NACIONALGPS("https://service09.backup.example"),
    SIMPLESGPS("https://service10.backup.example"),
    VIVO("https://service11.backup.example"),
    TRACKER("https://service12.backup.example");

    private String url;

    LinksContingenciaEnum(String url){
        this.url = url;
    }

    public String getUrl(){ return this.url; }
}
