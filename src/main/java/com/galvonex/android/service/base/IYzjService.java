package com.galvonex.android.service.base;

/**
 * Marks a service that modules publish through services.ServiceLocator.
 */
public interface IYzjService {
}
