/*
 * Holds a key pair; callers encrypt with public and decrypt with private.
 */
package com.telvinor.android.common.security

import java.security.Key

class Keys(val `private`: Key, val `public`: Key)
