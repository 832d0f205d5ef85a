/*
 * Holds an id, device id, name, sex, birthday and age as public fields with plain accessors.
 */
package com.dratavo.cdp.hair.register;

public class XianfengDataSet {

    public int id;
    public String deviceId;
    public String name;
    public int sex;
    /**
     * birthday is an int while age is a String, and nothing here relates the two.
     */
    public int birthday;
    public String age;


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    /**
     * The lowercase "id" in getDeviceid and setDeviceid makes bean introspection see a deviceid
     * property, not deviceId.
     */
    public String getDeviceid() {
        return deviceId;
    }

    public void setDeviceid(String deviceid) {
        this.deviceId = deviceid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
