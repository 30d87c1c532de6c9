/*
 * Empty subclass of AndroidX FileProvider; all behavior comes from the parent.
 */
package com.syretor.android.framework.uix

class FileProvider : androidx.core.content.FileProvider()
