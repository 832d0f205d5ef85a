/*
 * Builds a JavaMail Session from SMTP settings and sends one message through it. getSession fills
 * the connection properties and attaches a new MailHandler that carries the credentials it was
 * given. JavaMail asks that handler for them through getPasswordAuthentication when it
 * authenticates. sendMail needs a Session made that way.
 */
package com.dratavo.cdp.hair.handler;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail through an SMTP account, for the account test in the e-mail settings.
 * The security value has the meaning of the e-mail settings: 0 STARTTLS, 1 SSL, 2 both.
 */
public class MailHandler extends Authenticator {

    private final String user;
    private final String password;

    public MailHandler(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    public Session getSession(String user, String password, String smtp, String port, int security) {
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", smtp);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", port);
        // A security value other than 0, 1 or 2 adds no TLS or SSL property, so the connection
        // stays plain on the given port.
        switch (security) {
        case 0:
            props.put("mail.smtp.starttls.enable", "true");
            break;
        case 1:
            props.put("mail.smtp.socketFactory.port", port);
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
            break;
        case 2:
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.socketFactory.port", port);
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
            break;
        }
        // Both reading and connecting time out after 60000 ms (one minute), so a wrong host or
        // port fails instead of hanging.
        props.put("mail.smtp.timeout", "60000");
        props.put("mail.smtp.connectiontimeout", "60000");
        return Session.getInstance(props, new MailHandler(user, password));
    }

    public void sendMail(String subject, String body, String from, String to, Session session) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // InternetAddress.parse takes a comma-separated list, so to may name several recipients. A
        // malformed address throws before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        // Transport.send connects with the session's properties, sends and closes. Any failure
        // comes out as a MessagingException through the throws clause.
        Transport.send(message);
    }
}
