package console

import com.galvonex.portal.console.ConsoleType
import java.util.UUID

/**
 * <pre>
 *     desc : 打印数据
 * </pre>
 */
data class ConsoleData(val consoleType: ConsoleType, val data: String, val uuid: String = UUID.randomUUID().toString())
