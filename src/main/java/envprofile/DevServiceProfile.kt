package envprofile

import service.ServiceProfile

/** Service profile of the kd verification environment (type 2). */
class DevServiceProfile : ServiceProfile
