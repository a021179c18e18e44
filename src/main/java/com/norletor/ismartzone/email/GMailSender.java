package com.norletor.ismartzone.email;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends the reports by SMTP, logged in with the address and password saved in Email. The host,
 * port and SSL come from the system properties mail.smtp.host, mail.smtp.port and
 * mail.smtp.ssl.enable, by default Gmail's SMTP over SSL on 465.
 */
public class GMailSender extends Authenticator {
	private final String user;
	private final String password;
	private final Session session;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		props.put("mail.smtp.ssl.enable", System.getProperty("mail.smtp.ssl.enable", "true"));
		props.put("mail.smtp.auth", "true");
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	public synchronized void sendMail(String subject, String body, String sender, String recipients,
			File... attachments) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		Multipart content = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		content.addBodyPart(text);
		for (File file : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			part.attachFile(file);
			content.addBodyPart(part);
		}
		message.setContent(content);
		Transport.send(message);
	}
}
