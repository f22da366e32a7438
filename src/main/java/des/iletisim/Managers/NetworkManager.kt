/*
 * Declares a class with a public no-argument constructor and no members.
 */
package des.iletisim.Managers

class NetworkManager() {
}
