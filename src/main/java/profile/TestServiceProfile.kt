package profile

import service.ServiceProfile

/** Service profile of the devTest environment (type 4). */
class TestServiceProfile : ServiceProfile
