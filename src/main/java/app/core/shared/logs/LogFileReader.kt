package app.core.shared.logs

import androidx.fragment.app.Fragment
import java.io.File

object LogFileReader {

    /** The file's lines; none when it is missing. */
    @JvmStatic
    fun readLines(fragment: Fragment, path: String): List<String> {
        val file = File(path)
        return if (file.isFile) file.readLines() else emptyList()
    }
}
