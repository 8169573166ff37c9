/*
 * Builds verification request packets, sends them through a TradeBase under MAIN_TYPE, and turns
 * reply messages back into a VerifyState. Function code 17 carries account and password, while 18
 * also carries the code and its type. parseResponse chooses which fields to read by the message's
 * arg1, so any field it skips keeps its VerifyState default.
 */
package obnonia.qlmobile.verify.net

import android.os.Message
import android.text.TextUtils
import obnonia.qlmobile.protocol.ResponsePacket
import obnonia.qlmobile.trade.net.TradeBase
import obnonia.qlmobile.verify.state.VerifyState

class VerifyService {
    // 携带账号和密码申请验证码
    fun requestVerificationCode(tradeNet : TradeBase, account : String, password : String) {
        ResponsePacket().apply {
            SetFieldValueStr(148, account)
            SetFieldValueStr(29, password)
            tradeNet.sendRequest(TradeBase.MAIN_TYPE, 17, this)
        }
    }

    // 携带账号、密码和验证码提交校验
    fun submitVerificationCode(tradeNet : TradeBase, account : String, password : String, verificationCode : String, verificationType : String) {
        ResponsePacket().apply {
            SetFieldValueStr(148, account)
            SetFieldValueStr(29, password)
            SetFieldValueStr(1964, verificationCode)
            SetFieldValueStr(1999, verificationType)
            tradeNet.sendRequest(TradeBase.MAIN_TYPE, 18, this)
        }
    }

    /**
     * data.obj must be a ResponsePacket or the cast throws, and MoveToFirst runs before any field
     * read; an arg1 other than 16, 17 or 18 returns an untouched default state.
     */
    fun parseResponse(data : Message) : VerifyState = VerifyState().apply {
        val s = data.obj as ResponsePacket
        s.MoveToFirst()
        when (data.arg1) {
            16 -> {
                // 1959：验证码种类
                this.verificationType = s.GetFieldValueStr(1959)
                // The contact fields are read only for a non-empty type other than "0", so a type
                // of "0" leaves serialNo and contact empty.
                if (!TextUtils.isEmpty(this.verificationType) &&
                        !TextUtils.equals(this.verificationType, "0")) {
                    this.contactListEncrypted = s.GetFieldValueStr(1963)
                    this.serialNo = s.GetFieldValueStr(1968)

                    // 发送渠道
                    this.sendWays = s.GetFieldValueStr(1982)
                    // 加密的邮箱地址
                    this.emailListEncrypted = s.GetFieldValueStr(1981)
                    this.contact = s.GetFieldValueStr(1965)
                }
            }
            17-> this.apply {
                this.remainTimes = s.GetFieldValueStr(1969)
                this.serialNo = s.GetFieldValueStr(1968)
            }
            18 -> this.result = s.GetFieldValueStr(1961)
        }
    }
}
