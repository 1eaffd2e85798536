package profile

import service.ServiceProfile

/** Service profile of the dev environment (type 1) and of unlisted types. */
class DefaultServiceProfile : ServiceProfile
