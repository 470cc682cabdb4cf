/*
 * Name, path and byte size of a file, passed between screens as Gson JSON.
 */
package com.cyvetro.cazdw.bean

class FileInfo(val fileName: String, val filePath: String, val fileSize: Long)
