/*
 * Holds verification values as strings, each with a default that stays when a reply sets nothing.
 */
package obnonia.qlmobile.verify.state

class VerifyState {
    var account = ""
    var contact = ""
    var verificationCode = ""

    var serialNo = ""
    var verificationType = "1"

    var result = "0"

    var contactListEncrypted = ""
    var remainTimes = "0"
    var sendWays = ""

    var emailListEncrypted = ""
    var password = ""

    /**
     * Only an exact length of six passes, so the default "0" gives false.
     */
    fun isResultSixDigits() : Boolean = result.length == 6
}
