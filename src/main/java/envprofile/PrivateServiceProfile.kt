package envprofile

import service.ServiceProfile

/** Service profile of the private test environment (type 11). */
class PrivateServiceProfile : ServiceProfile
