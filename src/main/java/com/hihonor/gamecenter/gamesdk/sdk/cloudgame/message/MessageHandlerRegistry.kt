package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

/**
 * 消息处理器注册类
 *
 * 该类负责管理不同类型的消息处理器。开发者可以通过该类注册、获取和注销自定义的消息处理器，
 * 以便在消息到达时能够找到相应的处理器进行处理。
 *
 * 主要功能包括：
 * - 注册指定业务类型的消息处理器
 * - 注销指定业务类型的消息处理器
 * - 获取指定业务类型的消息处理器
 */
class MessageHandlerRegistry {

    // 存储业务类型和消息处理器的映射关系
    private val handlers = mutableMapOf<String, CloudMessageListener>()

    /**
     * 注册消息处理器
     *
     * 该方法允许开发者将自定义的消息处理器与特定的业务类型关联起来。
     * 当该业务类型的消息到达时，消息处理器将被调用。
     *
     * @param businessType 业务类型，用于标识不同类型的消息
     * @param messageHandler 自定义的消息处理器，负责处理该类型的消息
     */
    fun registerHandler(businessType: String, messageHandler: CloudMessageListener) {
        // One handler per business type: registering the same type again silently replaces the
        // earlier handler.
        handlers[businessType] = messageHandler
    }

    /**
     * 注销消息处理器
     *
     * 该方法允许开发者在不再需要某个业务类型的消息处理器时将其注销。
     * 注销后，该业务类型的消息到达时将不再有处理器来处理。
     *
     * @param businessType 业务类型，用于标识要注销的消息处理器
     * @return 被注销的消息处理器（如果存在），否则返回null
     */
    fun unregisterHandler(businessType: String): CloudMessageListener? {
        // The map has no locking of its own, so registration and lookup from several threads need
        // outside synchronization.
        return handlers.remove(businessType)
    }

    /**
     * 获取消息处理器
     *
     * 该方法根据给定的业务类型返回相应的消息处理器。
     * 当消息到达时，系统将通过该方法查找对应的处理器进行处理。
     *
     * @param businessType 业务类型，用于标识请求的处理器
     * @return 对应业务类型的消息处理器（如果存在），否则返回null
     */
    fun getHandler(businessType: String): CloudMessageListener? {
        return handlers[businessType]
    }
}
