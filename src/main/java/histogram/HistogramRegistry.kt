package histogram

import java.util.concurrent.ConcurrentHashMap

internal abstract class HistogramRegistry {

    private val knownHistograms by lazy { ConcurrentHashMap<String, Unit>() }

    /**
     * Пытается зарегистрировать гистограмму с именем [histogramName], если такой еще нет.
     *
     * @return `true`, если гистограмма с таким именем раньше не встречалась.
     */
    fun tryRegister(histogramName: String): Boolean {
        // Fast path only; putIfAbsent below settles races, so two threads never both get true for
        // one name.
        if (knownHistograms.containsKey(histogramName)) return false
        return knownHistograms.putIfAbsent(histogramName, Unit) == null
    }
}
