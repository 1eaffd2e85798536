package kotlin.jvm.internal

/**
 * 表示由运行时类定义的声明容器。
 */
interface ClassBasedDeclarationContainer : c30.e_2 {
    /**
     * 返回相应Java类的实例。
     */
    val jClass: Class<*>
}
