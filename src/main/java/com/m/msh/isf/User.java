/*
 * Plain holder for a user's profile, with every field a string, including a birth date split into
 * separate day, month and year fields. The no-argument constructor leaves every field null, and
 * the other copies each of its twelve parameters into the field of the same name.
 */
package com.m.msh.isf;

public class User {
    String anotherEmail;
    String bloodGroup;
    String country;
    String day;
    String district;
    String gender;
    String image_user;
    String mempire_email;
    String month;
    String phonenumber;
    String username;
    String year;
    public User(){}

    /**
     * All parameters are strings taken by position, so two arguments passed in swapped order still
     * compile and silently land in the wrong fields.
     */
    public User(String anotherEmail, String bloodGroup, String country, String day,
                String district, String gender, String image_user,
                String mempire_email,String month, String phonenumber, String username, String year)
    {
        this.anotherEmail=anotherEmail;
        this.bloodGroup=bloodGroup;
        this.country=country;
        this.day=day;
        this.district=district;
        this.gender=gender;
        this.image_user=image_user;
        this.mempire_email=mempire_email;
        this.month=month;
        this.phonenumber=phonenumber;
        this.username=username;
        this.year=year;


    }
}
