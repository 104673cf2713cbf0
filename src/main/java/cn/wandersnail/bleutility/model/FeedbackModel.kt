/*
 * Sends feedback mail through JavaMail and reports success as a Boolean. sendMail takes the
 * text-only path when files is null or empty, and otherwise the attachment path built by
 * createAttachmentMail. Both paths build a session from MailInfo.properties on an RxJava IO
 * thread, connect with the account credentials, send, and close the transport. They then post the
 * result to the Android main thread, and an exception turns into false instead of propagating.
 */
package cn.wandersnail.bleutility.model

import cn.wandersnail.bleutility.contract.FeedbackContract
import cn.wandersnail.bleutility.entity.MailInfo
import cn.wandersnail.commons.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Address
import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

class FeedbackModel : FeedbackContract.Model {
    override fun destory() {
    }
    
    /**
     * Builds a multipart/mixed message with the HTML body part first, then one part per file. Each
     * file part is named from its data handler, MIME-encoded so non-ASCII names survive. Returns
     * null if any step throws, such as when an address cannot be parsed.
     */
    internal fun createAttachmentMail(info: MailInfo, session: Session, files: List<File>): Message? {
        try {
            val message = MimeMessage(session)
            message.setFrom(InternetAddress(info.fromAddress))
            message.setRecipient(Message.RecipientType.TO, InternetAddress(info.toAddress))
            message.setSubject(info.subject)
            message.sentDate = Date()

            val text = MimeBodyPart()
            text.setContent(info.content, "text/html;charset=UTF-8")

            val mp = MimeMultipart()
            mp.addBodyPart(text)

            for (item in files) {
                val attach = MimeBodyPart()
                val fds = FileDataSource(item)
                val handler = DataHandler(fds)
                attach.dataHandler = handler
                attach.fileName = MimeUtility.encodeText(handler.name)
                mp.addBodyPart(attach)
            }

            mp.setSubType("mixed")
            message.setContent(mp)
            // saveChanges updates headers such as Content-Type to match the assembled content
            // before it is sent.
            message.saveChanges()

            return message
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun sendFilesMail(info: MailInfo, files: List<File>, callback: (result: Boolean) -> Unit) {
        Schedulers.io().scheduleDirect {
            val session = Session.getInstance(info.properties)
            var result = false
            try {
                val message = createAttachmentMail(info, session, files)
                val transport = session.transport
                transport.connect(info.userName, info.password)
                try {
                    // The recipient is passed explicitly as the single TO address rather than read
                    // from the message.
                    transport.sendMessage(message, arrayOf<Address>(InternetAddress(info.toAddress)))
                } finally {
                    // Closing in finally releases the connection even when sending throws; that
                    // exception still reaches the outer catch, so result stays false.
                    transport.close()
                }
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The callback is posted to the main thread whether sending succeeded or threw an
            // exception.
            AndroidSchedulers.mainThread().scheduleDirect { callback(result) }
        }
    }
    
    /**
     * 发送无文件的简单邮件
     *
     * @param mailInfo 邮件信息
     */
    private fun sendTextMail(mailInfo: MailInfo, callback: (result: Boolean) -> Unit) {
        // Follows the same flow as sendFilesMail, but the multipart holds only the HTML body, and
        // failures are logged through Logger instead of printed.
        Schedulers.io().scheduleDirect {
            val session = Session.getInstance(mailInfo.properties)
            var result = false
            try {
                val mimeMessage = MimeMessage(session)
                mimeMessage.setFrom(InternetAddress(mailInfo.fromAddress))
                mimeMessage.setRecipient(Message.RecipientType.TO, InternetAddress(mailInfo.toAddress))
                mimeMessage.setSubject(mailInfo.subject)
                mimeMessage.sentDate = Date()

                val bp = MimeBodyPart()
                bp.setContent(mailInfo.content, "text/html;charset=UTF-8")
                val mp = MimeMultipart()
                mp.addBodyPart(bp)

                mimeMessage.setContent(mp)
                val transport = session.transport
                transport.connect(mailInfo.userName, mailInfo.password)
                try {
                    // allRecipients resolves to the single TO address set above.
                    transport.sendMessage(mimeMessage, mimeMessage.allRecipients)
                } finally {
                    transport.close()
                }
                result = true
            } catch (e: Exception) {
                Logger.e("FeedbackModel", e.message, e)
            }
            AndroidSchedulers.mainThread().scheduleDirect { callback(result) }
        }
    }

    override fun sendMail(info: MailInfo, files: List<File>?, callback: (result: Boolean) -> Unit) {
        // An empty list is handled like null, so no message with zero attachments is built.
        if (files == null || files.isEmpty()) {
            sendTextMail(info, callback)
        } else {
            sendFilesMail(info, files, callback)
        }
    }
    
}
