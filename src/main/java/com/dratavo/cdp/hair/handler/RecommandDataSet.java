/*
 * Data holder whose public fields can be written directly or through setters; the accessors only
 * pass values through, with no checks. seq keeps Java's default 0 until setSeq is called.
 */
package com.dratavo.cdp.hair.handler;

/**
 * Holder for the row of CDB_RECOMMAND_PRODUCT: one image path for each hair condition. Every path
 * starts as an empty String until its setter is called.
 */
public class RecommandDataSet
{
    public int seq;
    /**
     * Passing null to a setter replaces the empty-string default, so a reader that relies on ""
     * for an unset image would then get null.
     */
    public String normal = "", dry = "", oily = "", sensitive = "";
    /**
     * dandruff, infect, seborrheic and loss follow the same rule: "" until set.
     */
    public String dandruff = "", infect = "", seborrheic = "", loss = "";

    public String getNormal()
    {
        return normal;
    }

    public String getDry()
    {
        return dry;
    }

    public String getOily()
    {
        return oily;
    }

    public String getSensitive()
    {
        return sensitive;
    }

    public String getDandruff()
    {
        return dandruff;
    }

    public String getInfect()
    {
        return infect;
    }

    public String getSeborrheic()
    {
        return seborrheic;
    }

    public String getLoss()
    {
        return loss;
    }

    public void setSeq(int seq)
    {
        this.seq = seq;
    }

    public void setNormal(String normal)
    {
        this.normal = normal;
    }

    public void setDry(String dry)
    {
        this.dry = dry;
    }

    public void setOily(String oily)
    {
        this.oily = oily;
    }

    public void setSensitive(String sensitive)
    {
        this.sensitive = sensitive;
    }

    public void setDandruff(String dandruff)
    {
        this.dandruff = dandruff;
    }

    public void setInfect(String infect)
    {
        this.infect = infect;
    }

    public void setSeborrheic(String seborrheic)
    {
        this.seborrheic = seborrheic;
    }

    public void setLoss(String loss)
    {
        this.loss = loss;
    }
}
