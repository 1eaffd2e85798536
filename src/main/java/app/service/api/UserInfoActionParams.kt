package app.service.api

import com.dornemex.eas.eclite.model.PersonDetail

/** The profile a ShareDelegate action is offered on. */
class UserInfoActionParams(val personDetail: PersonDetail?)
