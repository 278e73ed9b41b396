package app.servicepackage.mapping

import com.zenrorio.service.items.ServicePackage

class ServicePackageListMapper(
    private val servicePackageMapper: ServicePackageMapper
) : ServicePackageListDtoMapper {
    override fun mapList(value: Input): List<ServicePackage> {
        // Keeps the input order and maps each item with the single-item mapper.
        return value.items.map { dtosp ->
            servicePackageMapper.map(dtosp)
        }
    }
}
