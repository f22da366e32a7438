/*
 * Mutable, nullable container for a login result, user identity and nested settings and rights.
 */
package des.iletisim.Models

import java.io.Serializable

/**
 * Serializing it also serializes settings and rights, so those types must be Serializable when
 * non-null.
 */
data class LoginModel (
    var code:Int? = 0,
    var surname: String? = null,
    var password:String? = null,
    var name: String? = null,
    var active:Boolean? = false,
    var mobileVersion:Int? = 0,
    var message:String? = null,
    var userid:Int? = 0,
    var email:String? = null,
    var settings : SettingsModel?=null,
    var rights : RightsModel?=null
) : Serializable
