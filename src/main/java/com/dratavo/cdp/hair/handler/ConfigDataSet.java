/*
 * Holds one set of configuration values as public fields, with a getter and a setter for each:
 * background, currency, email, language, logo, optic and report settings. Nothing is checked or
 * derived. A setter stores its argument as given, including null, and a getter returns the stored
 * value. Getter and setter names use underscore spellings while most fields are camel case, so
 * getEmail_port reads emailPort. The fields are public, so callers can also skip the accessors,
 * and both routes read and write the same state.
 */
package com.dratavo.cdp.hair.handler;

public class ConfigDataSet
{

    /**
     * Until set, String fields hold null and int fields hold 0, as Java initializes them.
     */
    public String background;
    /**
     * emailSecurity is an int, while emailPort below is a String, so the port is kept as text
     * rather than a number.
     */
    public int seq, currency, currency_position, emailSecurity, maximum_products_per;
    /**
     * Mail settings are kept as Strings, and setEmail_user_password stores the password text
     * exactly as it is passed in.
     */
    public String emailPort,emailSender,emailSmtp,emailUserName,emailUserPassword;
    public String language, logo, opticNumber, reportLogo, reportShopAddress, reportShopName;
    public int reportCaptures, reportComments, reportHeader, reportProducts, reportTreatments;
    /**
     * These are read by getNumber_of_parameter, getOptic_mode and getSkin_type_by, whose names
     * differ from the field names.
     */
    public int numberOfParameter, opticMode, skinTypeBy;
    public String getBackground()
    {
        return background;
    }

    public int getCurrency()
    {
        return currency;
    }

    public int getCurrency_position()
    {
        return currency_position;
    }

    /**
     * Returns the port as the String it was set with; no conversion to a number happens here.
     */
    public String getEmail_port()
    {
        return emailPort;
    }

    public int getEmail_security()
    {
        return emailSecurity;
    }

    public String getEmail_sender()
    {
        return emailSender;
    }

    public String getEmail_smtp()
    {
        return emailSmtp;
    }

    public String getEmail_user_name()
    {
        return emailUserName;
    }

    public String getEmail_user_password()
    {
        return emailUserPassword;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLogo()
    {
        return logo;
    }

    public int getMaximum_products_per()
    {
        return maximum_products_per;
    }

    public int getNumber_of_parameter()
    {
        return numberOfParameter;
    }

    public int getOptic_mode()
    {
        return opticMode;
    }

    public String getOptic_number()
    {
        return opticNumber;
    }

    public int getReport_captures()
    {
        return reportCaptures;
    }

    public int getReport_comments()
    {
        return reportComments;
    }

    /**
     * reportHeader and the other report ints are plain ints, and no set of allowed values is
     * enforced here.
     */
    public int getReport_header()
    {
        return reportHeader;
    }

    public String getReport_logo()
    {
        return reportLogo;
    }

    public int getReport_products()
    {
        return reportProducts;
    }

    public String getReport_shop_address()
    {
        return reportShopAddress;
    }

    public String getReport_shop_name()
    {
        return reportShopName;
    }

    public int getReport_treatments()
    {
        return reportTreatments;
    }

    public int getSeq()
    {
        return seq;
    }

    public int getSkin_type_by()
    {
        return skinTypeBy;
    }

    /**
     * None of the setters below check ranges or nulls, so any int, including a negative one, is
     * stored.
     */
    public void setBackground(String background)
    {
        this.background = background;
    }

    public void setCurrency(int currency)
    {
        this.currency = currency;
    }

    public void setCurrency_position(int currency_position)
    {
        this.currency_position = currency_position;
    }

    public void setEmail_port(String emailPort)
    {
        this.emailPort = emailPort;
    }
    public void setEmail_security(int emailSecurity)
    {
        this.emailSecurity = emailSecurity;
    }
    public void setEmail_sender(String emailSender)
    {
        this.emailSender = emailSender;
    }
    public void setEmail_smtp(String emailSmtp)
    {
        this.emailSmtp = emailSmtp;
    }

    public void setEmail_user_name(String emailUserName)
    {
        this.emailUserName = emailUserName;
    }
    public void setEmail_user_password(String emailUserPassword)
    {
        this.emailUserPassword = emailUserPassword;
    }
    public void setLanguage(String language)
    {
        this.language = language;
    }
    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    /**
     * maximum_products_per keeps the underscore spelling in both the field and its accessors,
     * unlike most other fields.
     */
    public void setMaximum_products_per(int maximum_products_per)
    {
        this.maximum_products_per = maximum_products_per;
    }
    public void setNumber_of_parameter(int numberOfParameter)
    {
        this.numberOfParameter = numberOfParameter;
    }
    public void setOptic_mode(int opticMode)
    {
        this.opticMode = opticMode;
    }
    public void setOptic_number(String opticNumber)
    {
        this.opticNumber = opticNumber;
    }
    public void setReport_captures(int reportCaptures)
    {
        this.reportCaptures = reportCaptures;
    }

    public void setReport_comments(int reportComments)
    {
        this.reportComments = reportComments;
    }

    public void setReport_header(int reportHeader)
    {
        this.reportHeader = reportHeader;
    }

    public void setReport_logo(String reportLogo)
    {
        this.reportLogo = reportLogo;
    }

    public void setReport_products(int reportProducts)
    {
        this.reportProducts = reportProducts;
    }

    public void setReport_shop_address(String reportShopAddress)
    {
        this.reportShopAddress = reportShopAddress;
    }
    public void setReport_shop_name(String reportShopName)
    {
        this.reportShopName = reportShopName;
    }
    public void setReport_treatments(int reportTreatments)
    {
        this.reportTreatments = reportTreatments;
    }
    /**
     * seq is stored like any other field, and nothing here keeps it unique or increasing.
     */
    public void setSeq(int seq)
    {
        this.seq = seq;
    }
    public void setSkin_type_by(int skinTypeBy)
    {
        this.skinTypeBy = skinTypeBy;
    }

}
