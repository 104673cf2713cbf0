/*
 * Carries an activity result's request code, result code and returned Intent.
 */
package cn.wandersnail.bleutility.entity

import android.content.Intent

class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val intent: Intent?)
