package envprofile

import service.ServiceProfile

/** Service profile of the official environment (type 0). */
class OfficialServiceProfile : ServiceProfile
