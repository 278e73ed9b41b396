package binder.connection

import android.content.ComponentName
import android.content.Intent
import android.os.IInterface
import kotlinx.coroutines.flow.StateFlow
import ru.evlatix.common.binderhelper.entities.BinderState as ConnectionState

/**
 * Хелпер для подключения к сервису (Binder) произвольного пакета.
 */
interface BinderHelper : BinderProvider {

    /**
     * Генератор, создающий [Intent] с указанием пакета и класса сервиса.
     */
    companion object IntentFactory {

        /**
         * Функция, создающая [Intent] с определённым пакетом и классом сервиса.
         * @param packageName пакет, в котором объявлен сервис.
         * @param className полное имя класса сервиса с именем пакета.
         */
        fun createComponentIntent(packageName: String, className: String) =
            Intent().apply {
                // An explicit component lets bindService accept this intent, since implicit
                // service intents are rejected on current Android, and it makes
                // queryIntentServices resolve only this service.
                component = ComponentName(packageName, className)
            }
    }

    /**
     * Устанавливает связь с сервисом, используя [Context.bindService].
     * Служба считается недоступной, если она не объявлена в системе.
     * @return true, если запрос на привязку принят, false в противном случае.
     */
    fun connect(): Boolean

    /**
     * Выполняет переданный метод в рамках [Binder], если это возможно, или null, если происходит
     * ошибка (отличная от отмены контекста корутины).
     * Если связанный процесс умирает, сохранённый биндер сбрасывается.
     * @param block метод, который выполняется в рамках [IInterface].
     */
    suspend fun <T> runWithBinder(block: suspend (IInterface) -> T): T?

    /**
     * Выполняет удалённый вызов метода [method] из [IInterface].
     * @param method метод, вызываемый из удалённого интерфейса.
     * @return результат, обёрнутый в [Result].
     */
    fun <T> invokeRemote(method: (IInterface) -> T): Result<T>

    /**
     * Возвращает состояние связи с сервисом.
     */
    fun getConnectionState(): StateFlow<ConnectionState>

    /**
     * Удаляет полученный ранее биндер, отключается от [IInterface] и удаляет [ServiceConnection].
     */
    fun disconnect()

    /**
     * Выполняет удалённый вызов [method] через [runWithRetry], дожидаясь подключения к сервису.
     * @param method метод, вызываемый из удалённого интерфейса.
     * @return результат, обёрнутый в [Result]
     */
    suspend fun <T> invokeRemoteSuspending(method: (IInterface) -> T): Result<T> =
        runWithRetry { method(it) }

    /**
     * Возвращает статус наличия сервиса в конфигурации системы.
     * @return true, если в конфигурации устройства объявлен сервис, иначе false.
     */
    fun isServicePresent(): Boolean

    /**
     * Выполняет переданный метод в рамках IBinder, если это возможно, или возвращает ошибку
     * в [Result].
     * Если связанный процесс умирает, сохранённый биндер сбрасывается.
     * @param block метод, выполняемый в рамках [IInterface]
     * @return результат, обёрнутый в [Result]
     */
    suspend fun <T> runWithRetry(block: suspend (IInterface) -> T): Result<T>
}
