package envprofile

import service.ServiceProfile

/** Service profile of the t6 verification environment (type 12). */
class T6ServiceProfile : ServiceProfile
