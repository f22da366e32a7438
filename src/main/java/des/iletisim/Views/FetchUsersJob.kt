/*
 * Sends the login request and applies the result to the fragment on the main thread. If the HTTP
 * call succeeds and the body code is not -1, it hides the keyboard, stores the headers and user
 * through Utilities, reads the user back and refreshes the fragment's login and button views
 * before notifying its listener. A -1 code shows the body's message and stops loading. An HTTP
 * failure goes to onError.
 */
package des.iletisim.Views

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import des.iletisim.R
import des.iletisim.Utilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchUsersJob(
    fragment: DesMainFragment,
    username: String,
    password: String
){
    // Runs on the caller's context; only the view work below is switched to Main.
    val response = apiBuilder.doLogin(username,password)

    withContext(Dispatchers.Main) {

        val txtMail: EditText = fragment.view!!.findViewById(R.id.txtMail)
        val txtPwd: EditText = fragment.view!!.findViewById(R.id.txtPassword)
        txtMail.clearFocus()
        txtPwd.clearFocus()
        if(response.isSuccessful){
            // A null code counts as success; only an explicit -1 is treated as a rejected login.
            if(response.body()?.code == null || response.body()?.code != -1){
                val headers = response.headers()
                val imm: InputMethodManager =
                    fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
                fragment.customHeaders = response.headers()

                Utilities.setHeader(response.headers(), fragment.context!!)
                Utilities.saveUser(password, response.body()!!,fragment.context!!)
                // The user is read back from storage instead of taken from the body, so the
                // fragment holds what saveUser wrote.
                fragment.user = Utilities.getUser(fragment.context!!)
                fragment.configureLoginUser()
                fragment.configureButtonViews()
                fragment.listener?.onFragmentLoginInteraction(fragment.user)
            }else{
                Toast.makeText(fragment.context, response.body()?.message ?: "", Toast.LENGTH_LONG).show()
                fragment.stopLoading()
            }
        }else{
            fragment.onError("Error : "+response.message()+" ")

        }
    }
}
