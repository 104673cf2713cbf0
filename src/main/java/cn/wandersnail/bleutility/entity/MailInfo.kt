package cn.wandersnail.bleutility.entity

import java.util.Properties

/**
 * A mail to send over SMTP with the sender's account. The settings cn.wandersnail.mail.host/port override the server.
 */
class MailInfo {
    var mailServerHost: String? = null
    var userName: String? = null
    var password: String? = null
    var fromAddress: String? = null
    var toAddress: String? = null
    var subject: String? = null
    var content: String? = null

    val properties: Properties
        get() = Properties().apply {
            put("mail.transport.protocol", "smtp")
            put("mail.smtp.host", System.getProperty("cn.wandersnail.mail.host", mailServerHost))
            put("mail.smtp.port", System.getProperty("cn.wandersnail.mail.port", "25"))
            put("mail.smtp.auth", "true")
        }
}
