// Stand-in for ByteDance's service manager type com.bytedance.news.common.service.manager.IService (no registry
// serves it): the mark of a service interface that ServiceManager hands out.
package com.bytedance.news.common.service.manager;

public interface IService {
}
