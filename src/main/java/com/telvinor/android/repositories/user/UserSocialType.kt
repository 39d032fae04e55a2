/*
 * Maps a stored numeric id to a social-login kind. An id with no match, such as 3, falls back to
 * NotSocial.
 */
package com.telvinor.android.repositories.user

enum class UserSocialType(val id: Int) {
    NotSocial(0),
    Facebook(1),
    Google(5);

    companion object {
        @JvmStatic
        fun find(id: Int) = values()
                .firstOrNull { it.id == id }
                ?: NotSocial
    }
}
