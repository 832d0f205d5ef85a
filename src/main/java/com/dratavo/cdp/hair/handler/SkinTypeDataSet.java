/*
 * Only getters are given, but the fields are public, so a row is filled by assigning them
 * directly. The id starts at 0 and the three Strings at null.
 */
package com.dratavo.cdp.hair.handler;

/**
 * Holder for one CDP_SKIN row: the skin type id, its translation code and two descriptions.
 */
public class SkinTypeDataSet
{
    public int skinTypeId;
    public String skinTypeTranslate, skinTypeDescription1, skinTypeDescription2;

    public int getSkinTypeId()
    {
        return skinTypeId;
    }

    public String getSkinTypeTranslate()
    {
        return skinTypeTranslate;
    }

    public String getSkinTypeDescription1()
    {
        return skinTypeDescription1;
    }

    public String getSkinTypeDescription2()
    {
        return skinTypeDescription2;
    }
}
