package com.dornemex.eas.eclite.message.openserver;

/**
 * Several persons at once by id (ids: a JSON array as text), with their login contacts; answered
 * by BatchPersonResponse.
 */
public class BatchPersonRequest extends PartHidePersonInfoRequest {
}
