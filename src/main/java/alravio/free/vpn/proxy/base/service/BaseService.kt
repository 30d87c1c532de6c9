package alravio.free.vpn.proxy.base.service

import app.service.BaseChildService

/**
 * 作用：Service 基类，继承 [BaseChildService]。
 */
open class BaseService : BaseChildService()
