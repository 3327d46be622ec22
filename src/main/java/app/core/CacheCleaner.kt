/*
 * Runnable that deletes each given file last modified more than five minutes (300000 ms) ago,
 * throwing on the first failed deletion.
 */
package app.core

import java.io.File

class CacheCleaner (private val files: Array<File>) : Runnable {

    override fun run() {
        files.forEach {
            if( System.currentTimeMillis() - it.lastModified() > 5 * 60 * 1000){
                val deleteSuccessful = it.delete()
                if(!deleteSuccessful) throw RuntimeException()
            }

        }
    }

}
