package com.dalrizo.sdnewew.engine;

/**
 * One address-book contact as the contacts loader reads it and IMECoreInterface.importContacts
 * hands it to the engine.
 */
public class Contact {
    public int id;
    public String name;
    public String secondName;
    public String company;
    public String job;
    public String phone;
    public String secondPhone;
    public String email;
}
